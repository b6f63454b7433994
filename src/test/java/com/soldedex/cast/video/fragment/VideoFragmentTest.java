package com.soldedex.cast.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home sections page by page until the backend has no more, and a section's "more" list; a 401 on the way. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private VideoStandins s;

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void homeSectionsLoadMoreAndSectionMoreList() throws Exception {
        s = new VideoStandins();
        VideoFragment home = s.startHome();
        // page 1 of the login area: ten sections, the one without videos left out
        s.await(() -> home.sections.size() == 9);
        assertEquals("Trending", home.sections.get(0).getName());
        // the refresh layout's pull at the end of the list
        new VideoRefreshListener(home).b(home.refreshLayout);
        s.await(() -> home.sections.size() == 11);
        assertEquals("Classics", home.sections.get(10).getName());
        // page 3 is empty: the list stays, load-more ends
        new VideoRefreshListener(home).b(home.refreshLayout);
        Thread.sleep(300);
        s.frame();
        assertEquals(3, home.page);
        assertEquals(11, home.sections.size());

        // "more" of Trending: 10 at a time by offset, a short page ends it
        s.row(home.recyclerView, 0, R.id.tv_video_more).performClick();
        s.await(() -> s.main.getFragmentManager().findFragmentByTag("VideoMoreFragment") != null);
        VideoMoreFragment more = (VideoMoreFragment) s.main.getFragmentManager().findFragmentByTag("VideoMoreFragment");
        s.await(() -> more.videos.size() == 10);
        assertEquals("Morning Goals", more.videos.get(0).getName());
        new VideoMoreRefreshListener(more).b(more.refreshLayout);
        s.await(() -> more.videos.size() == 13);
        assertEquals(10, more.offset);
        assertEquals("Trending", ((android.widget.TextView) more.getView().findViewById(R.id.text_title)).getText());
    }

    @Test
    public void unknownTokenLogsOutLogsInAgainAndRetriesThePage() throws Exception {
        s = new VideoStandins();
        VideoFragment home = s.startHome();
        s.await(() -> home.sections.size() == 9);
        String old = StarApplication.getInstance().getToken();
        // the backend forgets the token: the next page answers 401
        s.backend.tokens.clear();
        new VideoRefreshListener(home).b(home.refreshLayout);
        s.await(() -> home.sections.size() == 11);
        String token = StarApplication.getInstance().getToken();
        assertNotEquals(old, token);
        assertTrue(s.backend.tokens.containsKey(token));
        assertEquals(token, PreferenceHelper.getPreferences().getString("token", ""));
        assertEquals("Classics", home.sections.get(10).getName());
    }
}
