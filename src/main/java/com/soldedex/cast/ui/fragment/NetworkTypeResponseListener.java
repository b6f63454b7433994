/*
 * Volley listener that reads the integer networkType from a JSON reply and posts it as arg1 of a
 * msgNetType message to the DeviceListFragment's linkHandler.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkTypeResponseListener implements Response.Listener {
    final DeviceListFragment fragment;

    NetworkTypeResponseListener(DeviceListFragment deviceListFragment) {
        fragment = deviceListFragment;
    }

    @Override
    public void onResponse(Object response) {//获取网络类型通知消息
        parseNetworkType((String) response);
    }

    public void parseNetworkType(String jsonData) {
        // Null or empty replies are ignored; a missing or non-numeric networkType throws
        // JSONException, which is only printed.
        if (jsonData != null && !jsonData.equals("")) {
            try {
                JSONObject jobj = new JSONObject(jsonData);
                int netType = jobj.getInt("networkType");
                Message msg = fragment.linkHandler.obtainMessage(DeviceListFragment.msgNetType, netType, 0);
                fragment.linkHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
