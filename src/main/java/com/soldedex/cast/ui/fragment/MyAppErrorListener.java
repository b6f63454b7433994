/*
 * A Volley error callback for the app list that logs the message and exception under the
 * "MyAppFragment" tag and does nothing else in the UI.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyAppErrorListener implements Response.ErrorListener {
    final MyAppFragment fragment;
    MyAppErrorListener(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MyAppFragment", error.getMessage(), error);
    }
}
