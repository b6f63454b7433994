/*
 * Volley string request that form-posts order=requestOpenApp together with the package name given
 * at construction; the device's reply reaches the listener as text.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Form-posted request asking the device to open one package (order=requestOpenApp).
 */
class AppOpenRequest extends StringRequest {
    private final String packageName;

    AppOpenRequest(MyAppFragment outer, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String packageName) {
        super(method, url, listener, errorListener);
        this.packageName = packageName;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("order", "requestOpenApp");
        // The package comes from the constructor and cannot change after the request is built.
        hashMap.put("packageName", packageName);
        return hashMap;
    }
}
