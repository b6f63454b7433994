/*
 * A Volley string request that sends one touch from the motion screen as form fields touchMode, x
 * and y, taken from the constructor's ints. Volley uses getParams only for methods that carry a
 * body, such as POST, so the method argument decides whether the fields go out. A new map is built
 * on each call.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class MotionTouchRequest extends StringRequest {
    final int touchMode;
    final int touchX;
    final int touchY;
    final MotionFlyingFragment fragment;

    MotionTouchRequest(MotionFlyingFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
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
