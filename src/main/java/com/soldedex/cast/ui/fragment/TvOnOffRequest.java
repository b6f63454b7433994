/*
 * Volley string request whose only form field, order, carries the onoff value given at
 * construction; the reply reaches the listener as text.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Form-posted request to the device's tvOnOff path; the order field is tv_turn_off, tv_turn_on or
 * tv_screen_state.
 */
class TvOnOffRequest extends StringRequest {
    private final String onoff;

    TvOnOffRequest(MyAppFragment outer, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String onoff) {
        super(method, url, listener, errorListener);
        this.onoff = onoff;
    }

    /**
     * Volley uses these params only for methods with a body, such as POST; a GET would send no
     * order field.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("order", onoff);
        return hashMap;
    }
}
