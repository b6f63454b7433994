/*
 * Plays a video on a TV box started on the loopback address, using the DLNA search service and a
 * renderer that records fetches and transport state. A single 3000-byte, 60-second clip is put in
 * the media store. The test checks that overlapping scans list it once, then drives VideoFragment
 * directly: a row click pushes the clip, the play button pauses and resumes it, and a progress
 * change sends a seek.
 */
package com.soldedex.cast.ui.fragment.media.video;

import static com.soldedex.cast.ui.service.DlnaSearchServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.media.MediaStoreRows;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.ui.service.DlnaSearchServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.support.model.TransportState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.tv.TvBox;
import standin.tv.TvRenderer;

/** A phone video is listed, pushed and fetched from the phone's server, paused, played and sought. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private TvBox box;
    private ServiceController<DlnaSearchService> service;

    /**
     * The null checks cover a test that fails before the service or box was created.
     */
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
    public void pushesAVideoAndControlsIt() throws Exception {
        MediaStoreRows.install();
        // The 60000 ms duration is the base for the seek target below, and the 3000 bytes identify
        // the fetch.
        MediaStoreRows.add("video", "Movies/clip.mp4", 3000, "mime_type", "video/mp4", "duration", 60000L,
                "resolution", "1280x720", "artist", "B", "description", "d");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        box = new TvBox("127.0.0.1").start();
        final TvRenderer tv = TvRenderer.install(box);
        service = DlnaSearchServiceTest.startSearch(box);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMuteState(true);
        StarApplication.getInstance().setScreenOn(true);

        // Two scans asked for before the first fills the cache still list the video once.
        final int[] listed = {0};
        // The first scan passes no callback and the second records the count, so 1 shows the
        // overlapping scans did not list the clip twice.
        MediaLoader.getInstance().loadVideos(main, null);
        MediaLoader.getInstance().loadVideos(main, videos -> listed[0] = videos.size());
        waitFor(() -> listed[0] > 0, 5000);
        assertEquals(1, listed[0]);
        final VideoFragment video = new VideoFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, video).commitNow();
        waitFor(() -> video.adapter.getCount() == 1, 5000);

        // List position 1 selects the clip, as the video-item-1 path and 3000-byte fetch confirm.
        video.onItemClick(video.videoListView, null, 1, 0);
        waitFor(() -> tv.transport.state == TransportState.PLAYING && tv.fetched.containsKey(tv.transport.uri), 10000);
        assertTrue(tv.transport.uri, tv.transport.uri.endsWith("/video-item-1"));
        assertEquals(3000L, (long) tv.fetched.get(tv.transport.uri));

        // The play button pauses a playing video and plays a paused one.
        waitFor(() -> tv.transport.positionMs() >= 1000, 5000);
        video.onClick(video.getView().findViewById(R.id.progress_play));
        waitFor(() -> tv.transport.state == TransportState.PAUSED_PLAYBACK, 5000);
        video.onClick(video.getView().findViewById(R.id.progress_play));
        waitFor(() -> tv.transport.state == TransportState.PLAYING, 5000);

        // Dragging the bar to the middle seeks to 00:00:30.
        video.onProgressChanged(0.5);
        waitFor(() -> box.received.contains("AVTransport Seek REL_TIME 00:00:30"), 5000);
        // The renderer's position must have moved to the seek point or past it.
        assertTrue(tv.transport.positionMs() >= 30000);
    }
}
