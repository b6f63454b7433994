/*
 * Volley string request that asks the TV to open an app, posting order=requestOpenApp and the
 * package name of the apkList entry at position.
 */
package com.soldedex.cast.apps.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class OpenAppRequest extends StringRequest {
    final AppsOnLineFragment fragment;
    final int position;

    OpenAppRequest(AppsOnLineFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int position) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("order", "requestOpenApp");
        // The package name is read when Volley asks for the params, not when the request is built,
        // so it reflects apkList at send time.
        map.put("packageName", fragment.apkList.get(position).getPackageName());
        return map;
    }
}
