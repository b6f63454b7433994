/*
 * A Volley error callback for the flying remote that only logs the failure under the "cxm" tag
 * with its stack trace; the stored fragment is not used.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FlyingRemoteErrorListener implements Response.ErrorListener {
    final FlyingRemoteFragment fragment;

    FlyingRemoteErrorListener(FlyingRemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("cxm", error.getMessage(), error);
    }
}
