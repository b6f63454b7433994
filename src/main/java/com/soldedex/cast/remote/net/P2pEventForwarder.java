/*
 * Turns raw Wi-Fi Direct events into the controller's own model and callbacks. WiFiP2pNetReceiver
 * and PeerListHandler call it. It rebuilds the controller's shared peers list as PeerDevice
 * objects and relays device-name changes. On a connection, it asks the controller for connection
 * info, which ConnectionInfoHandler later delivers.
 */
package com.soldedex.cast.remote.net;

import android.net.wifi.p2p.WifiP2pDevice;
import android.util.Log;

import com.soldedex.mutilscreen.remote.ConnectMode;

import java.util.List;

class P2pEventForwarder implements P2pEventListener {

    final WifiP2pController controller;

    P2pEventForwarder(WifiP2pController controller) {
        this.controller = controller;
    }

    @Override
    public void notifyPeersChanged(List<WifiP2pDevice> availableWifiP2pDevices) {
        // The list is cleared first, so each notification fully replaces it and peers that have
        // gone do not linger.
        controller.peers.clear();
        for (WifiP2pDevice device : availableWifiP2pDevices) {
            PeerDevice peer = new PeerDevice();
            peer.setName(device.deviceName);
            peer.setAddress(device.deviceAddress);
            // Only CONNECTED, INVITED and AVAILABLE are mapped. Any other platform status leaves
            // the peer at its ConnectMode.DEFAULT status.
            switch (device.status) {
                case WifiP2pDevice.CONNECTED:
                    peer.setStatus(ConnectMode.CONNECTED);
                    break;
                case WifiP2pDevice.INVITED:
                    peer.setStatus(ConnectMode.INVITED);
                    break;
                case WifiP2pDevice.AVAILABLE:
                    peer.setStatus(ConnectMode.AVAILABLE);
                    break;
            }
            controller.peers.add(peer);
            Log.e("updateP2pDevices", "peer.deviceName:" + device.deviceName);
            Log.e("updateP2pDevices", "peer.status:" + device.status);
            Log.e("updateP2pDevices", "p2pDev.getStatus:" + peer.getStatus());
        }
        // The callback is told only after the whole list is rebuilt, so it never sees a partial
        // list.
        if (controller.callback != null)
            controller.callback.onPeersUpdated();

    }

    @Override
    public void notifyThisDeviceChanged(WifiP2pDevice thisDevice) {
        if (controller.callback != null)
            controller.callback.onDeviceNameChanged(thisDevice.deviceName);
    }

    @Override
    public void notifyConnected() {
        Log.e("updateConnectedState", "into the updateConnectedState");
        // The group owner address is not part of this event, so it has to be requested separately.
        controller.refreshConnectionInfo();
    }


}
