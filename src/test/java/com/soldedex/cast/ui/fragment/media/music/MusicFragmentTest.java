/*
 * Plays phone tracks on a TV box started on the loopback address, with a DLNA search service that
 * finds it and a renderer that records what it fetches and how its transport state changes. Two
 * tracks of 1000 and 2000 bytes are put in the media store. The test checks that two overlapping
 * scans list each track once, then drives MusicFragment directly: a row click pushes the first
 * track, the end of playback pushes the next, and a click on the playing row stops it.
 */
package com.soldedex.cast.ui.fragment.media.music;

import static com.soldedex.cast.ui.service.DlnaSearchServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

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

/** The phone's tracks are listed, one is pushed and fetched from the phone's server, the next follows at the end, a tap stops it. */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {
    private TvBox box;
    private TvRenderer tv;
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

    /**
     * Counts the SetAVTransportURI messages the box has received, which is one per track pushed to
     * it.
     */
    private long pushes() {
        return box.received.stream().filter(s -> s.startsWith("AVTransport SetAVTransportURI")).count();
    }

    @Test
    public void pushesTracksToTheTv() throws Exception {
        MediaStoreRows.install();
        for (int i = 1; i <= 2; i++) {
            // Track i gets a size of 1000 × i bytes, so song1 is 1000 bytes and song2 2000; every
            // track lasts 5000 ms, which keeps the wait for the next track short.
            MediaStoreRows.add("audio", "Music/song" + i + ".mp3", 1000 * i, "mime_type", "audio/mpeg", "album", "A",
                    "album_id", 1, "artist", "B", "artist_id", 1, "duration", 5000);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        box = new TvBox("127.0.0.1").start();
        tv = TvRenderer.install(box);
        service = DlnaSearchServiceTest.startSearch(box);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMuteState(true);
        StarApplication.getInstance().setScreenOn(true);

        // Two scans asked for before the first fills the cache still list each track once.
        final int[] listed = {0};
        // The first scan's callback does nothing and the second records the size, so a count of 2
        // shows the overlapping request did not add the tracks twice.
        MediaLoader.getInstance().loadTracks(main, tracks -> { });
        MediaLoader.getInstance().loadTracks(main, tracks -> listed[0] = tracks.size());
        waitFor(() -> listed[0] > 0, 5000);
        assertEquals(2, listed[0]);
        final MusicFragment music = new MusicFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, music).commitNow();
        waitFor(() -> music.getAdapter().getCount() == 2, 5000);

        // List position 1 selects the first track, as the asserts below confirm by its item path
        // and its 1000-byte size.
        music.onItemClick(music.listView, null, 1, 0);
        waitFor(() -> tv.transport.state == TransportState.PLAYING && tv.fetched.containsKey(tv.transport.uri), 10000);
        String uri = tv.transport.uri;
        assertTrue(uri, uri.endsWith("/audio-item-1"));
        assertEquals(1000L, (long) tv.fetched.get(uri));

        // At the end the TV has no medium: the next track is pushed.
        waitFor(() -> pushes() == 2 && tv.transport.state == TransportState.PLAYING, 12000);

        // A tap on the playing row stops it.
        Thread.sleep(3000);
        // The adapter's selected position plus one gives the playing row's list position, matching
        // the offset used for the first click.
        music.onItemClick(music.listView, null, music.getAdapter().getSelectedPosition() + 1, 0);
        waitFor(() -> tv.transport.state == TransportState.STOPPED, 5000);
    }
}
