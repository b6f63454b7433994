/*
 * Accepts a successful string reply and discards it; the fragment argument is not stored, so
 * nothing is updated.
 */
package com.soldedex.cast.ui.fragment;

class EmptyResponseListener implements com.android.volley.Response.Listener<String> {

    EmptyResponseListener(MyAppFragment outer) {
    }

    public void handleResponse(String response) {

    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);

    }
}
