/*
 * Logs a failed Volley request from the local apps screen under the tag AppsLocalFragment, with
 * the error's message and stack trace, and changes no state.
 */
package com.soldedex.cast.apps.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LocalErrorListener implements Response.ErrorListener {
    final AppsLocalFragment fragment;

    LocalErrorListener(AppsLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("AppsLocalFragment", error.getMessage(), error);
    }
}
