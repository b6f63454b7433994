/*
 * Receives the Wi-Fi Direct connection info that WifiP2pController.refreshConnectionInfo requests.
 * It stores the info in the controller's shared connectionInfo field and logs the group owner
 * address. It then passes that address, as a host string, to the controller's callback.
 */
package com.soldedex.cast.remote.net;

import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

class ConnectionInfoHandler implements WifiP2pManager.ConnectionInfoListener {

    final WifiP2pController controller;

    ConnectionInfoHandler(WifiP2pController controller) {
        this.controller = controller;
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        controller.connectionInfo = info;
        if (controller.connectionInfo.groupOwnerAddress != null) {
            Log.e("ConnectedInfo", "HostAddress:" + controller.connectionInfo.groupOwnerAddress.getHostAddress());
            Log.e("ConnectedInfo", "Address:" + controller.connectionInfo.groupOwnerAddress.getAddress());
        }
        Log.d("ConnectedInfo", "isGroupOwner:" + controller.connectionInfo.isGroupOwner);
        // Both checks are needed because callback is optional and groupOwnerAddress may be null,
        // so onGroupOwnerFound only fires with a real address.
        if (controller.callback != null && controller.connectionInfo.groupOwnerAddress != null)
            controller.callback.onGroupOwnerFound(controller.connectionInfo.groupOwnerAddress.getHostAddress());
    }

}
