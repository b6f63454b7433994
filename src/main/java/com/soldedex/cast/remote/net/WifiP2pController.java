/*
 * Sets up Wi-Fi Direct on construction. It takes the system WifiP2pManager, opens a channel on the
 * main looper and registers a WiFiP2pNetReceiver for four actions. Events travel receiver →
 * P2pEventForwarder → this controller's peers, connectionInfo and callback fields, which the
 * helper classes write directly. Callers set callback to hear about peers, the device name and the
 * group owner address.
 */
package com.soldedex.cast.remote.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.ArrayList;
import java.util.List;

public class WifiP2pController {

    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;
    /**
     * This must be filled by initIntentFilter before registerReceiver uses it, which is why the
     * constructor calls it first.
     */
    private final IntentFilter intentFilter = new IntentFilter();

    private Context context;

    /**
     * Replaced in full by P2pEventForwarder on each peer update and read after onPeersUpdated
     * fires.
     */
    List<PeerDevice> peers = new ArrayList<>();

    WifiP2pInfo connectionInfo;

    /**
     * Created with this during field initialisation, so the forwarder exists before the
     * constructor registers the receiver.
     */
    private P2pEventListener eventListener = new P2pEventForwarder(this);
    /**
     * Optional; each helper checks for null before calling it.
     */
    WifiP2pCallback callback;

    public WifiP2pController(Context context) {
        this.context = context;
        this.initIntentFilter();
        this.manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        this.channel = manager.initialize(context, context.getMainLooper(), null);
        // The receiver is registered without keeping a reference, so this class has no way to
        // unregister it.
        this.context.registerReceiver(new WiFiP2pNetReceiver(manager, channel, eventListener), intentFilter);
    }

    public interface WifiP2pCallback {
        void onPeersUpdated();

        void onDeviceNameChanged(String deviceName);

        void onGroupOwnerFound(String address);

    }

    private void initIntentFilter() {
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
    }

    /**
     * Runs asynchronously; the result arrives in ConnectionInfoHandler, which stores it in
     * connectionInfo.
     */
    public void refreshConnectionInfo() {
        manager.requestConnectionInfo(channel, new ConnectionInfoHandler(this));
    }

}
