package com.soldedex.cast.ui.fragment.media.picture.fragment;

import static com.soldedex.cast.ui.service.DlnaSearchServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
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

/** Job 2: the camera folder's pictures are listed, the one opened is pushed, and the slideshow pushes the next. */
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

    @Test
    public void pushesPicturesAndPlaysASlideshow() throws Exception {
        MediaStoreRows.install();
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
        StarApplication.getInstance().setSearching(true);

        // The grid: the folder tile, then the folder's pictures.
        final PictureShowBottomFragment grid = new PictureShowBottomFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.mainContain, grid).commitNow();
        waitFor(() -> grid.adapter.getItemCount() == 3, 5000);
        assertEquals(1, grid.items.size());
        assertEquals(2, grid.items.get(0).count);

        final RecyclerView list = grid.getView().findViewById(R.id.picture_show_recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null, 5000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("PicturePlayerFragment") != null, 5000);
        final PicturePlayerFragment player =
                (PicturePlayerFragment) main.getSupportFragmentManager().findFragmentByTag("PicturePlayerFragment");
        assertEquals("2/2", player.titleEnd.getText().toString());
        final String second = player.images[1].path;
        assertTrue(second, second.endsWith("/b.jpg"));
        waitFor(() -> tv.transport.state == TransportState.PLAYING && tv.transport.uri.endsWith("b.jpg")
                && tv.fetched.containsKey(tv.transport.uri), 10000);
        assertEquals(3000L, (long) tv.fetched.get(tv.transport.uri));

        // The slideshow wraps to the first picture and pushes it.
        player.getView().findViewById(R.id.picture_player_show_slide).performClick();
        waitFor(() -> player.getCurrentPosition() == 0 && tv.transport.uri.endsWith("a.jpg")
                && tv.fetched.containsKey(tv.transport.uri), 10000);
        assertEquals(2000L, (long) tv.fetched.get(tv.transport.uri));
        assertEquals("1/2", player.titleEnd.getText().toString());
    }
}
