/*
 * Volley string request whose form body sends the TV order=requestUploadApp plus the size and name
 * it was built with; the reply goes to the listener given at construction.
 */
package com.soldedex.cast.apps.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class LocalUploadRequest extends StringRequest {
    final AppsLocalFragment fragment;
    final long size;
    final String name;

    LocalUploadRequest(AppsLocalFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, long size, String name) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.size = size;
        this.name = name;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("order", "requestUploadApp");
        map.put("size", String.valueOf(size));
        // String.valueOf turns a null name into the text "null" rather than leaving the field out.
        map.put("name", String.valueOf(name));
        return map;
    }
}
