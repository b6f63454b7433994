package com.soldedex.cast.ui.fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Asks the connected device for its netState JSON (appVersion, networkType); the body is empty.
 */
class NetStateRequest extends StringRequest {
    final DeviceListFragment fragment;

    NetStateRequest(DeviceListFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }
}
