/*
 * Writes a failed request's message and stack trace to the error log under MyAppFragment, without
 * touching the fragment.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.android.volley.VolleyError;

class FragmentErrorLogListener implements com.android.volley.Response.ErrorListener {

    FragmentErrorLogListener(MyAppFragment outer) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MyAppFragment",error.getMessage(), error);


    }
}
