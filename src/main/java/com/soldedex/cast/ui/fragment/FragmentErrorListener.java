/*
 * Logs a failed Volley request with its message and stack trace under the MyAppFragment tag; no
 * fragment state changes.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.android.volley.VolleyError;

class FragmentErrorListener implements com.android.volley.Response.ErrorListener{

    FragmentErrorListener(MyAppFragment outer) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MyAppFragment", error.getMessage(), error);

    }
}
