/*
 * Volley string request whose getParams supplies the single form field order=requestAppList; the
 * reply reaches the response listener as text.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Form-posted request asking the device for its installed apps (order=requestAppList).
 */
class AppListRequest extends StringRequest {

    AppListRequest(MyAppFragment outer, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Volley reads these params only when it builds a body, as for POST or PUT, and a new map is
     * returned on each call.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("order", "requestAppList");
        return hashMap;
    }
}
