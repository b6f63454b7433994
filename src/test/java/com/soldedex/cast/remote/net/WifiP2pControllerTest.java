/*
 * Builds a WifiP2pController on the Robolectric application and gives Robolectric's WifiP2pManager
 * a connection info for the controller's own channel. It then sends a connection-changed
 * broadcast, after which the controller must hold the group owner's address. Next it finds the
 * WiFiP2pNetReceiver registered for peer changes and feeds a two-device list through
 * PeerListHandler. controller.peers must then hold both devices, with their Wi-Fi P2P statuses
 * mapped to ConnectMode values.
 */
package com.soldedex.cast.remote.net;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.soldedex.mutilscreen.remote.ConnectMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The controller's receiver is registered; a connection change fetches the group owner's address, peers are kept. */
@RunWith(RobolectricTestRunner.class)
public class WifiP2pControllerTest {

    @Test
    public void connectionChangeFindsGroupOwner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiP2pController controller = new WifiP2pController(app);
        WifiP2pManager manager = (WifiP2pManager) app.getSystemService(Context.WIFI_P2P_SERVICE);
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        // ReflectionHelpers reads the controller's channel field by name, so the info is set for
        // the channel the controller itself uses.
        shadowOf(manager).setConnectionInfo(ReflectionHelpers.getField(controller, "channel"), info);

        Intent connected = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // The NetworkInfo extra is in the CONNECTED state both as detailed state and as plain
        // state.
        connected.putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, 13, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(connected);
        // Idling runs the registered receiver and any callback it posts on the main looper before
        // the address is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.1", controller.connectionInfo.groupOwnerAddress.getHostAddress());


        // Robolectric's manager does not answer requestPeers: the peer list reaches the receiver's listener directly
        WiFiP2pNetReceiver receiver = null;
        // Only a receiver whose filter holds the peers-changed action is taken; if several match
        // the last one wins, and if none matches receiver stays null.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof WiFiP2pNetReceiver
                    && wrapper.getIntentFilter().hasAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)) {
                receiver = (WiFiP2pNetReceiver) wrapper.getBroadcastReceiver();
            }
        }
        // Two peers with distinct addresses, one CONNECTED and one AVAILABLE, so the mapping of
        // both statuses is checked.
        WifiP2pDevice tv = new WifiP2pDevice();
        tv.deviceName = "Living Room TV";
        tv.status = WifiP2pDevice.CONNECTED;
        WifiP2pDevice phone = new WifiP2pDevice();
        phone.deviceName = "Phone";
        phone.status = WifiP2pDevice.AVAILABLE;
        tv.deviceAddress = "02:00:00:00:00:01";
        phone.deviceAddress = "02:00:00:00:00:02";
        new PeerListHandler(receiver).onPeersAvailable(new WifiP2pDeviceList(new java.util.ArrayList<>(java.util.Arrays.asList(tv, phone))));
        assertEquals(2, controller.peers.size());
        // Each peer is checked by its name, so the result does not depend on the order of
        // controller.peers.
        for (PeerDevice peer : controller.peers) {
            assertEquals(peer.getName().equals("Phone") ? ConnectMode.AVAILABLE : ConnectMode.CONNECTED, peer.getStatus());
        }
    }
}
