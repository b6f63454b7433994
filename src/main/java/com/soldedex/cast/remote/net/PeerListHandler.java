/*
 * Handles the answer to a requestPeers call. It copies the device list into the receiver's shared
 * peers list and then hands that same list to the receiver's listener.
 */
package com.soldedex.cast.remote.net;

import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

class PeerListHandler implements WifiP2pManager.PeerListListener {

    final WiFiP2pNetReceiver receiver;

    PeerListHandler(WiFiP2pNetReceiver receiver) {
        this.receiver = receiver;
    }

	@Override
	public void onPeersAvailable(WifiP2pDeviceList availableDevices) {
		// Clearing before addAll makes the list mirror only the latest result.
		receiver.peers.clear();
		receiver.peers.addAll(availableDevices.getDeviceList());
		receiver.callback.notifyPeersChanged(receiver.peers);
	}

}
