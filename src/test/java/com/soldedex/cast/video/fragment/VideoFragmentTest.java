package com.soldedex.cast.video.fragment;

import static org.junit.Assert.assertEquals;

import com.soldedex.cast.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: home sections page by page until the backend has no more, and a section's "more" list. */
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
        s.pullUp(home.refreshLayout);
        System.err.println("DBG " + home.recyclerView.canScrollVertically(1) + " h=" + home.recyclerView.getHeight() + " rl=" + home.refreshLayout.getHeight() + " children=" + home.refreshLayout.getChildCount() + " ty=" + home.recyclerView.getTranslationY() + " page=" + home.page + " last=" + ((android.support.v7.widget.LinearLayoutManager) home.recyclerView.getLayoutManager()).findLastVisibleItemPosition() + " cnt=" + home.recyclerView.getAdapter().getItemCount() + " childs=" + home.recyclerView.getChildCount() + " off=" + home.recyclerView.computeVerticalScrollOffset() + "/" + home.recyclerView.computeVerticalScrollExtent() + "/" + home.recyclerView.computeVerticalScrollRange());
        s.await(() -> home.sections.size() == 11);
        assertEquals("Classics", home.sections.get(10).getName());
        // page 3 is empty: load-more ends, a further pull asks for nothing
        s.pullUp(home.refreshLayout);
        s.await(() -> home.page == 3);
        s.pullUp(home.refreshLayout);
        s.frame();
        assertEquals(3, home.page);
        assertEquals(11, home.sections.size());

        // "more" of Trending: 10 at a time by offset, a short page ends it
        s.row(home.recyclerView, 0, R.id.tv_video_more).performClick();
        s.await(() -> s.main.getFragmentManager().findFragmentByTag("VideoMoreFragment") != null);
        VideoMoreFragment more = (VideoMoreFragment) s.main.getFragmentManager().findFragmentByTag("VideoMoreFragment");
        s.await(() -> more.videos.size() == 10);
        assertEquals("Morning Goals", more.videos.get(0).getName());
        s.pullUp(more.refreshLayout);
        s.await(() -> more.videos.size() == 13);
        s.pullUp(more.refreshLayout);
        s.frame();
        assertEquals(10, more.offset);
        assertEquals("Trending", ((android.widget.TextView) more.getView().findViewById(R.id.text_title)).getText());
    }
}
