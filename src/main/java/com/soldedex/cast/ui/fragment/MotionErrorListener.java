/*
 * A Volley error callback for the motion screen that only logs the error and its stack trace under
 * the "cxm" tag; the stored fragment is unused.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MotionErrorListener implements Response.ErrorListener {
    final MotionFlyingFragment fragment;

    MotionErrorListener(MotionFlyingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("cxm", error.getMessage(), error);
    }
}
