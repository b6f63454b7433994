package com.soldedex.cast.video.control;

import static com.soldedex.cast.ui.service.DlnaSearchServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.view.VideoControlBar;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.ui.service.DlnaSearchServiceTest;
import com.soldedex.cast.video.bean.PlayVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.support.model.TransportState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;

import standin.tv.TvBox;
import standin.tv.TvRenderer;

/**
 * An online video is cast at its best quality; MainActivity's control bar follows the TV, pauses, resumes and
 * seeks it, hides at the end of the video, and its exit button stops a second cast.
 */
@RunWith(RobolectricTestRunner.class)
public class CastManagerTest {
    private TvBox box;
    private ServiceController<DlnaSearchService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        if (box != null) {
            box.stop();
        }
    }

    /** Casts the video and shows the bar, as the video player's cast button does. */
    private static void cast(MainActivity main, PlayVideo video) {
        StarApplication.getInstance().setCurrentVideo(video);
        CastManager.getInstance().startCast(video.getId());
        VideoControlBarManager.getInstance(main).show("", "00:00/00:00", 0.0);
    }

    @Test
    public void castsAnOnlineVideoWithTheControlBar() throws Exception {
        box = new TvBox("127.0.0.1").start();
        box.context("/vod/", exchange -> TvBox.reply(exchange, 200, "#EXTM3U\n"));
        final TvRenderer tv = TvRenderer.install(box);
        service = DlnaSearchServiceTest.startSearch(box);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final VideoControlBar bar = main.findViewById(R.id.video_control_bar);
        PlayVideo video = new PlayVideo();
        video.setId(7);
        video.setName("Film");
        video.setSize(20);
        HashMap<String, String> qualities = new HashMap<>();
        qualities.put("SD", "http://127.0.0.1:8085/vod/sd.m3u8");
        qualities.put("HD", "http://127.0.0.1:8085/vod/hd.m3u8");
        video.setQualityMap(qualities);

        cast(main, video);
        waitFor(() -> tv.transport.state == TransportState.PLAYING && tv.fetched.containsKey(tv.transport.uri), 10000);
        assertEquals("http://127.0.0.1:8085/vod/hd.m3u8", tv.transport.uri);
        assertTrue(tv.transport.metadata, tv.transport.metadata.contains("duration=\"00:20\""));
        // The TV's state and position reach the bar.
        waitFor(() -> bar.isPlaying() && bar.getProgress() > 0, 5000);

        View playPause = bar.findViewById(R.id.video_play_pause);
        playPause.performClick();
        waitFor(() -> tv.transport.state == TransportState.PAUSED_PLAYBACK, 5000);
        playPause.performClick();
        waitFor(() -> tv.transport.state == TransportState.PLAYING && bar.isPlaying(), 5000);
        bar.onProgressChanged(0.9);
        waitFor(() -> box.received.contains("AVTransport Seek REL_TIME 00:00:18"), 5000);

        // At the end of the video the bar hides, the cast video is cleared and the TV is told to stop.
        waitFor(() -> bar.getVisibility() == View.GONE, 10000);
        assertNull(StarApplication.getInstance().getCurrentVideo());
        assertTrue(box.received.indexOf("AVTransport end " + qualities.get("HD")) < box.received.lastIndexOf("AVTransport Stop"));

        // The exit button stops a second cast.
        cast(main, video);
        waitFor(() -> tv.transport.state == TransportState.PLAYING && bar.isPlaying(), 10000);
        bar.findViewById(R.id.video_exit).performClick();
        waitFor(() -> tv.transport.state == TransportState.STOPPED, 5000);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
