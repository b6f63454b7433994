/*
 * Turns Wi-Fi broadcasts into calls on an optional WifiStateListener. Radio on/off broadcasts
 * become onWifiStateChanged. A supplicant broadcast reaching COMPLETED, while the WifiManager
 * reports a connection with an SSID, becomes onConnected. Broadcasts with any other action are
 * ignored.
 */
package com.soldedex.cast.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetWorkBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = NetWorkBroadCastReceiver.class.getSimpleName();
    private WifiStateListener listener;
    private WifiManager wifiManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // WiFi打开与关闭
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            // Stays false for every state other than ENABLED, so a transitional or unknown state
            // is reported the same as closed.
            boolean open = false;
            if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                Log.d(TAG, "WIFI已开启");
                open = true;
            }
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                Log.d(TAG, "WIFI已关闭");
                open = false;
            }
            if (listener != null) listener.onWifiStateChanged(open);
        } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            if (wifiManager == null) {
                // Fetched once from the application context and kept for later supplicant
                // broadcasts.
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo(); // 获取连接到的wifi
            SupplicantState supState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // Only COMPLETED counts; any other supplicant state, or a missing extra, sends no
            // callback at all rather than a disconnected one.
            boolean connected = supState == SupplicantState.COMPLETED;
            if (connected && wifiInfo != null && wifiInfo.getSSID() != null) {
                // 已连接到ap
                if (listener != null) {
                    listener.onConnected();
                }
            }
        }
    }

    /**
     * onWifiStateChanged fires for every radio state broadcast; onConnected can fire again for
     * each later COMPLETED broadcast.
     */
    public interface WifiStateListener {
        void onWifiStateChanged(boolean open);

        void onConnected();
    }
}
