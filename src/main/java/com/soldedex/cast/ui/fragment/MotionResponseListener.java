/*
 * A Volley string-response callback for the motion screen that passes the body to handleResponse,
 * whose body is empty, so replies are discarded.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.Response;

class MotionResponseListener implements Response.Listener<String> {
    final MotionFlyingFragment fragment;

    MotionResponseListener(MotionFlyingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        this.handleResponse(response);
    }

    public void handleResponse(String response) {
    }
}
