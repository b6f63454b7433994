/*
 * Runs the device list inside MainActivity against a TvBox on the loopback address with the TvSodp
 * and TvRemote handlers; box.received records the requests the box gets. setUp writes local server
 * addresses to the update_url preferences and clears the remembered lastip, the static fragment
 * stack and the device name. It then builds MainActivity and switches its slide fragment to the
 * device list container. tearDown disconnects the control point before stopping the box. Waits use
 * RemoteControlTest.waitFor, and the tests read the fragment's adapter, listView and devices
 * directly.
 */
package com.soldedex.cast.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.mutilscreen.remote.ConnectMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.tv.TvBox;
import standin.tv.TvRemote;
import standin.tv.TvSodp;

/** The device list finds the stand-in TV, connects and logs in, remembers and rejoins it, disconnects. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
    private TvBox box;
    private TvRemote tv;
    private MainActivity activity;
    private DeviceListFragment list;

    @Before
    public void setUp() throws Exception {
        // Both server addresses are written before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", "http://127.0.0.1:9/").putString("url", "http://127.0.0.1:9/").commit();
        box = new TvBox("127.0.0.1").start();
        // The name the box announces; the scan test renames it later to check that a refresh shows
        // the new name.
        box.name = "Living Room TV";
        // TvRemote is installed on top of the handler that TvSodp.install returns.
        tv = TvRemote.install(box, TvSodp.install(box));
        MainActivity.fragmentStack.clear();
        // Device name and lastip are cleared so MainActivity starts with no remembered TV; the
        // second test writes lastip back to make the app rejoin.
        MainActivity.setDeviceName("");
        PreferenceHelper.getEditor().remove("lastip").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // switchFragment swaps the slide fragment's content for the device list container, after
        // which DeviceListFragment is found under its tag.
        SlideFragment slide = (SlideFragment) activity.getFragmentManager().findFragmentByTag("SlideFragment");
        slide.switchFragment(new DeviceListContainFragment());
        ShadowLooper.idleMainLooper();
        list = (DeviceListFragment) activity.getFragmentManager().findFragmentByTag("DeviceListFragment");
        assertNotNull(list);
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects before the box stops.
        StarApplication.getInstance().getControlPoint().disconnect();
        box.stop();
    }

    private String row(int position) {
        // Builds the row view from the adapter with no recycled view, so its title can be read
        // without the list being laid out.
        View item = list.adapter.getView(position, null, list.listView);
        return ((TextView) item.findViewById(R.id.title)).getText().toString();
    }

    private View refreshLayout() {
        return list.getView().findViewById(R.id.device_refresh);
    }

    /**
     * Sends a down, moves every 50 pixels from fromY up to toY, then an up, all at x 100 with one
     * timestamp. From 10 to 700 that gives 14 moves, at 10, 60, up to 660. Going through
     * dispatchTouchEvent lets parent views intercept as they would for a real drag.
     */
    private void drag(View v, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (float y = fromY; y <= toY; y += 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void scanAndPullToRefreshListTheTvAndNoWifiGivesWay() {
        RemoteControlTest.waitFor(() -> list.adapter.getCount() == 1 && refreshLayout().isEnabled());
        // The row title holds the device name and its address on two lines.
        assertEquals("Living Room TV\n127.0.0.1", row(0));
        assertEquals(View.GONE, list.emptyView.getVisibility());

        // After the rename only a new scan, started by the pull, can show the new name, and the
        // list must still hold one entry.
        box.name = "Bedroom TV";
        drag(refreshLayout(), 10, 700);
        RemoteControlTest.waitFor(() -> list.adapter.getCount() == 1 && row(0).startsWith("Bedroom TV"));

        ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Wi-Fi is turned off on the manager and the state-change broadcast is sent by hand; after
        // idling, NoWifiFragment must be shown.
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("NoWifiFragment"));
    }

    @Test
    public void connectLogsInRemembersQueriesNetStateAndDisconnects() {
        // Set before connecting, so every answer the TV gives reports this version.
        tv.appVersion = "1.1.0";
        RemoteControlTest.waitFor(() -> list.adapter.getCount() == 1);
        // performItemClick at position 0 with a null view runs the list's item listener as a tap
        // on the TV's row would.
        list.listView.performItemClick(null, 0, 0);
        RemoteControlTest.waitFor(() -> "127.0.0.1".equals(StarApplication.getInstance().getHostAddress()));
        // Connecting logs in over SODP, remembers the address in lastip, takes the box's name as
        // device name and marks the device CONNECTED.
        assertTrue(box.received.stream().anyMatch(l -> l.startsWith("sodp login session=")));
        assertEquals("127.0.0.1", PreferenceHelper.getPreferences().getString("lastip", ""));
        assertEquals("Living Room TV", MainActivity.getDeviceName());
        assertEquals(ConnectMode.CONNECTED, list.devices.get(0).getStatus());
        // the connection banner follows the TV's answers to the keep-alive
        activity.onMuteState(false);
        StarApplication.getInstance().getControlPoint().requestState();
        RemoteControlTest.waitFor(MainActivity::isNetworkOnline);
        // netState: the TV's old app version asks for an update
        RemoteControlTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(box.received.contains("/netState"));

        // a click on the connected TV disconnects it and forgets it
        PeerDevice device = list.devices.get(0);
        // A second click on the same row, now connected, disconnects it, and 200 ms of looper time
        // lets that finish. The "x" default shows lastip was written as empty rather than removed.
        list.listView.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(ConnectMode.DISCONNECTED, device.getStatus());
        assertEquals("", PreferenceHelper.getPreferences().getString("lastip", "x"));
        assertEquals("", StarApplication.getInstance().getHostAddress());
        // the remembered TV is joined again on its heartbeat
        PreferenceHelper.getEditor().putString("lastip", "127.0.0.1").commit();
        RemoteControlTest.waitFor(() -> "Living Room TV".equals(MainActivity.getDeviceName())
                && StarApplication.getInstance().getRemoteSession() != null);
        assertEquals(2, box.received.stream().filter(l -> l.startsWith("sodp login session=")).count());
        // leaving the app logs out (MainActivity.onDestroy stops the control point)
        StarApplication.getInstance().getControlPoint().stop();
        RemoteControlTest.waitFor(() -> box.received.stream().anyMatch(l -> l.startsWith("sodp logout session=")));
    }
}
