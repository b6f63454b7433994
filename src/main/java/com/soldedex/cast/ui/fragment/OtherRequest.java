package com.soldedex.cast.ui.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Form-posted request to the device's otherRequest path; the action travels as the order field
 * (requestPowerTv, requestClearTv...). Its owner is the fragment that asks (remote or My TV page).
 */
class OtherRequest extends StringRequest {
    private final String action;

    OtherRequest(Object outer, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String action) {
        super(method, url, listener, errorListener);
        this.action = action;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("order", action);
        return hashMap;
    }
}
