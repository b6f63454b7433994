/*
 * Covers the picture path from the grid to the TV: two camera pictures are put in the media store,
 * a TV box and renderer are started locally, and the DLNA search service finds them. After
 * checking that overlapping scans count each picture once, the test adds the grid fragment, then
 * opens the folder tile, the first album and the second picture by clicking RecyclerView rows.
 * Opening the player pushes that picture, and the slideshow button moves to the next one. The byte
 * counts the renderer fetched identify each file: a.jpg has 2000 bytes and b.jpg 3000.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import static com.soldedex.cast.ui.service.DlnaSearchServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/** The camera pictures and their album are listed, the picture opened from the album is pushed, and the slideshow pushes the next. */
@RunWith(RobolectricTestRunner.class)
public class PicturePlayerFragmentTest {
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

    /**
     * Finds the attached PictureShowTopFragment by type and returns null while none is attached,
     * so callers wait until it appears.
     */
    private static PictureShowTopFragment top(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PictureShowTopFragment) {
                return (PictureShowTopFragment) fragment;
            }
        }
        return null;
    }

    /**
     * RecyclerView rows only exist after layout, so this waits up to 5 seconds for the holder at
     * the position before clicking its row.
     */
    private static void click(View root, int listId, int position) throws InterruptedException {
        final RecyclerView list = root.findViewById(listId);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pushesPicturesAndPlaysASlideshow() throws Exception {
        MediaStoreRows.install();
        // a.jpg has the later date (2) and b.jpg the earlier (1); the asserts below expect a.jpg
        // first and b.jpg second in the player.
        MediaStoreRows.add("images", "DCIM/Camera/a.jpg", 2000, "mime_type", "image/jpeg", "date_modified", 2L,
                "datetaken", 2L, "_display_name", "a.jpg");
        MediaStoreRows.add("images", "DCIM/Camera/b.jpg", 3000, "mime_type", "image/jpeg", "date_modified", 1L,
                "datetaken", 1L, "_display_name", "b.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        box = new TvBox("127.0.0.1").start();
        final TvRenderer tv = TvRenderer.install(box);
        service = DlnaSearchServiceTest.startSearch(box);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMuteState(true);
        StarApplication.getInstance().setScreenOn(true);

        // Two scans asked for before the first fills the cache still count each picture once.
        final int[] listed = {0};
        // The first scan passes no callback and the second reads the shared image list, so 2 shows
        // the overlapping scans did not add the pictures twice.
        MediaLoader.getInstance().loadImages(main, "DCIM", null);
        MediaLoader.getInstance().loadImages(main, "DCIM", folders -> listed[0] = MediaLoader.getImages().size());
        waitFor(() -> listed[0] > 0, 5000);
        assertEquals(2, listed[0]);
        // The grid: the folder tile, then the folder's pictures.
        final PictureShowBottomFragment grid = new PictureShowBottomFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.mainContain, grid).commitNow();
        // Three items are the folder tile followed by the folder's two pictures.
        waitFor(() -> grid.adapter.getItemCount() == 3, 5000);
        assertEquals(1, grid.items.size());
        // Both pictures fall in one folder entry, counted 2.
        assertEquals(2, grid.items.get(0).count);

        // The folder tile opens the album list, the album its pictures, and the second picture the player.
        click(grid.getView(), R.id.picture_show_recycler_view, 0);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("PictureFolderFragment") != null, 5000);
        PictureFolderFragment albums =
                (PictureFolderFragment) main.getSupportFragmentManager().findFragmentByTag("PictureFolderFragment");
        assertEquals("Camera", albums.folders.get(0).name);
        click(albums.getView(), R.id.picture_folder_fragment_recycler_view, 0);
        waitFor(() -> top(main) != null, 5000);
        assertEquals(2, top(main).images.size());
        // Row 1 is the second picture, so the player opens on b.jpg and shows 2/2.
        click(top(main).getView(), R.id.picture_show_recycler_view, 1);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("PicturePlayerFragment") != null, 5000);
        final PicturePlayerFragment player =
                (PicturePlayerFragment) main.getSupportFragmentManager().findFragmentByTag("PicturePlayerFragment");
        assertEquals("2/2", player.titleEnd.getText().toString());
        final String second = player.images[1].path;
        assertTrue(second, second.endsWith("/b.jpg"));
        waitFor(() -> tv.transport.state == TransportState.PLAYING && tv.transport.uri.endsWith("b.jpg")
                && tv.fetched.containsKey(tv.transport.uri), 10000);
        // 3000 fetched bytes match b.jpg's size, so the renderer fetched the file the player
        // pushed.
        assertEquals(3000L, (long) tv.fetched.get(tv.transport.uri));

        // The slideshow wraps to the first picture and pushes it.
        player.getView().findViewById(R.id.picture_player_show_slide).performClick();
        waitFor(() -> player.getCurrentPosition() == 0 && tv.transport.uri.endsWith("a.jpg")
                && tv.fetched.containsKey(tv.transport.uri), 10000);
        assertEquals(2000L, (long) tv.fetched.get(tv.transport.uri));
        assertEquals("1/2", player.titleEnd.getText().toString());
    }
}
