/*
 * A Volley string-response callback that passes each body to handleResponse, whose body is empty,
 * so responses are received and dropped.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.Response;

class FlyingRemoteResponseListener implements Response.Listener<String> {
    final FlyingRemoteFragment fragment;

    FlyingRemoteResponseListener(FlyingRemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        this.handleResponse(response);
    }

    public void handleResponse(String response) {

    }
}
