/*
 * Volley listener that reads the appVersion field from a JSON reply and posts it to the
 * DeviceListFragment's linkHandler as a msgAppVersion message, where the version is checked.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Message;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class AppVersionResponseListener implements Response.Listener {
    final DeviceListFragment fragment;

    AppVersionResponseListener(DeviceListFragment deviceListFragment) {
        fragment = deviceListFragment;
    }

    @Override
    public void onResponse(Object response) {//获取设备上托播APK版本
        // The cast assumes the request delivers a String; any other type throws
        // ClassCastException.
        parseAppVersion((String) response);
    }

    public void parseAppVersion(String jsonData) {
        // Null or empty replies are dropped silently; a reply without appVersion throws
        // JSONException, which is only printed.
        if (jsonData != null && !jsonData.equals("")) {
            try {
                JSONObject jobj = new JSONObject(jsonData);
                String appVersion = jobj.getString("appVersion");
                Log.e("DeviceListFragment", "appVersion:" + appVersion);
                Message msg = fragment.linkHandler.obtainMessage(DeviceListFragment.msgAppVersion, appVersion);
                fragment.linkHandler.sendMessage(msg);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
