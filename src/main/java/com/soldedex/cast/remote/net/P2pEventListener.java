/*
 * Callbacks fired by WiFiP2pNetReceiver and PeerListHandler for peer-list changes, changes to this
 * device, and a completed connection. P2pEventForwarder implements them.
 */
package com.soldedex.cast.remote.net;

import android.net.wifi.p2p.WifiP2pDevice;

import java.util.List;

public interface P2pEventListener {
	public void notifyPeersChanged(final List<WifiP2pDevice> availableWifiP2pDevices);

	public void notifyThisDeviceChanged(WifiP2pDevice thisDevice);

	public void notifyConnected();

}
