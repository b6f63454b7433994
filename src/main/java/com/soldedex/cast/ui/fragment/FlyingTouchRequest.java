/*
 * A Volley string request that carries one touch for the flying remote as the form fields
 * touchMode, x and y, taken from the ints given to the constructor. Volley reads getParams only
 * for request methods that have a body, such as POST or PUT, so the method passed in decides
 * whether these values are sent. Each call builds a new map.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FlyingTouchRequest extends StringRequest {
    final FlyingRemoteFragment fragment;
    final int touchMode;
    final int touchX;
    final int touchY;

    FlyingTouchRequest(FlyingRemoteFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
                       int touchMode, int touchX, int touchY) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.touchMode = touchMode;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("touchMode", String.valueOf(touchMode));
        map.put("x", String.valueOf(touchX));
        map.put("y", String.valueOf(touchY));
        return map;
    }
}
