/*
 * Volley error listener whose empty handler drops every error, so the failed request shows nothing
 * on the online screen.
 */
package com.soldedex.cast.apps.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SilentErrorListener implements Response.ErrorListener {
    final AppsOnLineFragment fragment;

    SilentErrorListener(AppsOnLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
