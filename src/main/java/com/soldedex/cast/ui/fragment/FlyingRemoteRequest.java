/*
 * Builds a Volley string request that sends a touch flag and a target point as form parameters.
 * The caller supplies the method, URL and listeners.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FlyingRemoteRequest extends StringRequest {

    final FlyingRemoteFragment fragment;
    final int dstX;
    final int dstY;
    final int isTouch;

    /**
     * The last three arguments come in the order isTouch, dstX, dstY, while the fields are
     * declared dstX, dstY, isTouch. Keep call sites in the constructor's order.
     */
    FlyingRemoteRequest(FlyingRemoteFragment flyingremotefragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, 
            int isTouch, int dstX, int dstY)
    {
        super(method, url, listener, errorListener);
        fragment = flyingremotefragment;
        this.isTouch = isTouch;
        this.dstX = dstX;
        this.dstY = dstY;
    }

    @Override
    protected Map<String, String> getParams()
        throws AuthFailureError
    {
        // Volley reads getParams when it encodes a body, for POST or PUT, and ignores it for GET.
        // For example, isTouch 1, dstX 120 and dstY 40 are sent as isTouch=1, dstX=120 and
        // dstY=40.
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("isTouch", String.valueOf(isTouch));
        hashmap.put("dstX", String.valueOf(dstX));
        hashmap.put("dstY", String.valueOf(dstY));
        return hashmap;
    }
}
