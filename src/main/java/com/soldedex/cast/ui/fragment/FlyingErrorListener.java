/*
 * Logs each Volley request error under the "cxm" tag, with the error passed as the throwable so
 * the stack trace is logged too.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FlyingErrorListener implements Response.ErrorListener {

    final FlyingRemoteFragment fragment;

    FlyingErrorListener(FlyingRemoteFragment flyingremotefragment)
    {
        fragment = flyingremotefragment;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // getMessage() may return null. The full detail still reaches the log through the
        // throwable argument.
        Log.e("cxm", error.getMessage(), error);
    }
}
