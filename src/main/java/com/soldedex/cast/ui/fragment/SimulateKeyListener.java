/*
 * Turns a device reply into a power key press. Both recognised replies, "MS638" and "MS_other",
 * send APP_KEY_POWER with a DOWN action, and any other text sends nothing.
 */
package com.soldedex.cast.ui.fragment;

import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.remote.net.TouchAction;

class SimulateKeyListener implements com.android.volley.Response.Listener<String> {
    private final SimulateRemoteFragment outer;

    SimulateKeyListener(SimulateRemoteFragment outer) {
        this.outer = outer;
    }

    public void handleResponse(String response) {
        String res = response.toString();
        if (res.equals("MS638")) {
            outer.sendKey(RemoteKey.APP_KEY_POWER, TouchAction.DOWN);
        } else if (res.equals("MS_other")) {
            outer.sendKey(RemoteKey.APP_KEY_POWER, TouchAction.DOWN);
        }

    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
