/*
 * Volley error listener for the online screen whose handler ignores the error, so a failed request
 * leaves no trace.
 */
package com.soldedex.cast.apps.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OnlineErrorListener implements Response.ErrorListener {
    final AppsOnLineFragment fragment;

    OnlineErrorListener(AppsOnLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
