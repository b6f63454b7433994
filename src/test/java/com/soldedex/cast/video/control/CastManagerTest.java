package com.soldedex.cast.video.control;

import static com.soldedex.cast.ui.service.DlnaSearchServiceTest.waitFor;
import static org.junit.Assert.assertEquals;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.ui.service.DlnaSearchServiceTest;
import com.soldedex.cast.video.bean.PlayVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.support.model.TransportState;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;

import standin.tv.TvBox;
import standin.tv.TvRenderer;

/** Job 6: an online video is cast at its best quality, then paused, resumed, sought and stopped from the control bar's calls. */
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

    @Test
    public void castsAnOnlineVideo() throws Exception {
        box = new TvBox("127.0.0.1").start();
        box.context("/vod/", exchange -> TvBox.reply(exchange, 200, "#EXTM3U\n"));
        final TvRenderer tv = TvRenderer.install(box);
        service = DlnaSearchServiceTest.startSearch(box);
        PlayVideo video = new PlayVideo();
        video.setId(7);
        video.setName("Film");
        video.setSize(600);
        HashMap<String, String> qualities = new HashMap<>();
        qualities.put("SD", "http://127.0.0.1:8085/vod/sd.m3u8");
        qualities.put("HD", "http://127.0.0.1:8085/vod/hd.m3u8");
        video.setQualityMap(qualities);
        StarApplication.getInstance().setCurrentVideo(video);

        CastManager cast = CastManager.getInstance();
        cast.startCast(7);
        waitFor(() -> tv.transport.state == TransportState.PLAYING && tv.fetched.containsKey(tv.transport.uri), 10000);
        assertEquals("http://127.0.0.1:8085/vod/hd.m3u8", tv.transport.uri);
        cast.resume();
        waitFor(() -> tv.transport.state == TransportState.PAUSED_PLAYBACK, 5000);
        cast.pause();
        waitFor(() -> tv.transport.state == TransportState.PLAYING, 5000);
        cast.seekTo("00:01:40");
        waitFor(() -> tv.transport.positionMs() >= 100000, 5000);
        cast.stop();
        waitFor(() -> tv.transport.state == TransportState.STOPPED, 5000);
    }
}
