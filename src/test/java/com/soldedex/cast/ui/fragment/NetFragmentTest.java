package com.soldedex.cast.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.video.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 7: a page built on NetFragment shows its no-network view and loads once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class NetFragmentTest {

    @Test
    public void noNetworkViewGivesWayToLoadingWhenTheConnectivityBroadcastSaysOnline() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("update_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", "http://127.0.0.1:9/").putString("url", "http://127.0.0.1:9/").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity.fragmentStack.clear();
        StarApplication.getInstance().setToken("token-1");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The first tab of the first main page is the video page.
        VideoFragment video = (VideoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_selected + ":0");
        assertNotNull(video);
        assertEquals(View.VISIBLE, video.disconnectLayout.getVisibility());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, video.disconnectLayout.getVisibility());
        assertEquals(View.VISIBLE, video.progressBar.getVisibility());
    }
}
