package com.soldedex.cast.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.video.fragment.VideoFragment;
import com.soldedex.cast.video.fragment.VideoStandins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A page built on NetFragment shows its no-network view and loads once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class NetFragmentTest {
    private VideoStandins s;

    @Test
    public void noNetworkViewGivesWayToLoadingWhenTheConnectivityBroadcastSaysOnline() throws Exception {
        // the stand-in backend, the settings pointed at it, and a token it knows (so no login starts)
        s = new VideoStandins();
        s.backend.tokens.put("token-1", "0123456789abcdef0123456789abcdef_android_cast");
        StarApplication.getInstance().setToken("token-1");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity activity = s.main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        // the page loads its sections from the backend: the list replaces the no-network view
        RecyclerView list = (RecyclerView) video.getView().findViewById(R.id.rcv_video_root);
        s.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, video.disconnectLayout.getVisibility());
        assertEquals(View.GONE, video.progressBar.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @After
    public void tearDown() {
        if (s != null) {
            s.stop();
        }
    }
}
