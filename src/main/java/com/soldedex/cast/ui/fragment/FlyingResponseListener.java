/*
 * Accepts Volley responses as a raw listener and casts each one to a String before passing it to
 * an empty handler.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.Response;

class FlyingResponseListener implements Response.Listener {

    final FlyingRemoteFragment fragment;

    FlyingResponseListener(FlyingRemoteFragment flyingremotefragment)
    {
        fragment = flyingremotefragment;
    }

    public void handleResponse(String s)
    {
    }

    @Override
    public void onResponse(Object obj)
    {
        // A StringRequest delivers String responses. Any other type would throw ClassCastException
        // here.
        handleResponse((String)obj);
    }
}
