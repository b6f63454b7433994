/*
 * Sends an uninstall command as form parameters: order uninstallApp, the package name and the list
 * position. The reply and any error go to the listeners passed in; the fragment argument is not
 * stored.
 */
package com.soldedex.cast.ui.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class UninstallRequest extends StringRequest{
    private final String packageName;
    private final int position;

    UninstallRequest(MyAppFragment outer, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String packageName, int position) {
        super(method, url, listener, errorListener);
        this.packageName = packageName;
        this.position = position;

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap<String,String> hashMap = new HashMap<String, String>();
        hashMap.put("order", "uninstallApp");
        hashMap.put("packageName",packageName);
        // The position is sent as decimal text; for example, row 3 becomes "3".
        hashMap.put("position",String.valueOf(position));
        return hashMap;
    }
}
