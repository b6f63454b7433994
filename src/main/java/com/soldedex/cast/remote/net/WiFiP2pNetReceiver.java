/*
 * Broadcast receiver for the four Wi-Fi Direct actions that WifiP2pController registers. A peers
 * change triggers requestPeers, whose result PeerListHandler writes into this receiver's peers
 * list. A connection change reports only connected states. A this-device change passes the device
 * from the intent straight to the listener. A state change is only logged.
 */
package com.soldedex.cast.remote.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WiFiP2pNetReceiver extends BroadcastReceiver {
    private WifiP2pManager wifiP2pManager;
    private WifiP2pManager.Channel channel;
    /**
     * Shared with PeerListHandler, which clears and refills it on each peer result.
     */
    List<WifiP2pDevice> peers;
    P2pEventListener callback;

    WiFiP2pNetReceiver(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, P2pEventListener callback) {
        this.wifiP2pManager = wifiP2pManager;
        this.channel = channel;
        this.peers = new ArrayList<>();
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)) {
            Log.d("WiFiP2pNetReceiver", "WIFI_P2P_STATE_CHANGED_ACTION");
        } else if (action.equals(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)) {
            Log.d("WiFiP2pNetReceiver", "WIFI_P2P_PEERS_CHANGED_ACTION");
            // The broadcast carries no list here, so peers are fetched asynchronously and
            // delivered to a new PeerListHandler.
            wifiP2pManager.requestPeers(channel, new PeerListHandler(this));
        } else if (action.equals(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)) {
            // This extra is expected to be present on this action, since isConnected is called on
            // it without a null check.
            NetworkInfo netWorkInfo = intent.getParcelableExtra(
                    WifiP2pManager.EXTRA_NETWORK_INFO);
            // Disconnects are ignored; only an established connection reaches notifyConnected.
            if (netWorkInfo.isConnected())
                callback.notifyConnected();
            Log.d("WiFiP2pNetReceiver", "WIFI_P2P_CONNECTION_CHANGED_ACTION");
        } else if (action.equals(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)) {
            // The device is forwarded as-is, and the listener reads its deviceName.
            WifiP2pDevice p2pDevice = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            callback.notifyThisDeviceChanged(p2pDevice);
            Log.d("WiFiP2pNetReceiver", "WIFI_P2P_THIS_DEVICE_CHANGED_ACTION");
        }
    }


}
