/*
 * Opens video 1001 in VideoPlayFragment with a "videoId" argument, waits for its sports banners,
 * then taps the banner to open SportsFragment for league 7. The league's pages come from the
 * ViewPager inside its MaterialViewPager: page 0 holds matches, page 1 the video sections with
 * their "more" lists, page 2 the tables. Each page is selected and then fetched from the pager's
 * adapter before its lists are read. Tapping a match's highlights returns to the same player,
 * which must then play the recommended video while the league screen and its pages are removed.
 */
package com.soldedex.cast.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.video.bean.StarMatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A league banner opens the league: banners, matches with highlights, videos with "more", tables. */
@RunWith(RobolectricTestRunner.class)
public class SportsFragmentTest {
    private VideoStandins s;

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void leagueShowsBannersMatchesVideosAndTables() throws Exception {
        s = new VideoStandins();
        s.startHome();
        Bundle byId = new Bundle();
        byId.putInt("videoId", 1001);
        FragmentNavigator.enterVideoPlayFragment(s.main, byId);
        s.await(() -> s.main.getFragmentManager().findFragmentByTag("VideoPlayFragment") != null);
        VideoPlayFragment play = (VideoPlayFragment) s.main.getFragmentManager().findFragmentByTag("VideoPlayFragment");
        s.await(() -> play.sportsBanners.size() > 0 && play.playVideo != null);
        play.bannerImage.performClick();
        s.await(() -> s.main.getFragmentManager().findFragmentByTag("SportsFragment") != null);
        SportsFragment sports = (SportsFragment) s.main.getFragmentManager().findFragmentByTag("SportsFragment");
        // The first banner's click opens league 7.
        assertEquals(7, sports.leagueId);
        assertEquals("Premier", sports.titleView.getText().toString());
        // the league's advert unit: only the banner that opens a league is kept
        s.await(() -> sports.imageUrls.size() == 1);
        // Of the league's adverts only one is kept, and its title parses to league 8.
        assertEquals(8, com.soldedex.cast.video.util.VideoUtils.parseLeagueId(sports.bannerTitles.get(0)));

        // matches: by day, played ones with a score
        MatchesFragment matches = (MatchesFragment) page(sports, 0);
        // Six rows in all; the item view types below show how the adapter groups them by day.
        s.await(() -> matches.recyclerView.getAdapter() != null && matches.recyclerView.getAdapter().getItemCount() == 6);
        RecyclerView.Adapter<?> rows = matches.recyclerView.getAdapter();
        assertEquals(StarMatch.TYPE_NEW_DAY, rows.getItemViewType(0));
        assertEquals(StarMatch.TYPE_OLD_DAY, rows.getItemViewType(1));
        assertEquals(StarMatch.TYPE_NEW_DAY, rows.getItemViewType(2));
        // Row 0 shows a home score of "2", so it is a played match.
        assertEquals("2", ((TextView) s.row(matches.recyclerView, 0, R.id.tv_hometeam_score)).getText().toString());

        // videos: the league's sections, and a section's "more" list paged by offset
        pager(sports).setCurrentItem(1);
        SportVideosFragment videos = (SportVideosFragment) page(sports, 1);
        s.await(() -> videos.sections.size() == 2);
        assertEquals("Highlights", videos.sections.get(0).getName());
        s.row(videos.recyclerView, 0, R.id.tv_video_more).performClick();
        s.await(() -> s.main.getFragmentManager().findFragmentByTag("VideoMoreFragment") != null);
        VideoMoreFragment more = (VideoMoreFragment) s.main.getFragmentManager().findFragmentByTag("VideoMoreFragment");
        s.await(() -> more.videos.size() == 10);
        new VideoMoreRefreshListener(more).b(more.refreshLayout);
        // The second request, paged by offset, adds 2 videos to the first 10.
        s.await(() -> more.videos.size() == 12);

        // tables: the group's standings worked out from the played matches
        pager(sports).setCurrentItem(2);
        TablesFragment tables = (TablesFragment) page(sports, 2);
        s.await(() -> tables.tables.size() == 4);
        // Four teams: Lions FC heads the table with 4 points and Sharks is last.
        assertEquals("Lions FC", tables.tables.get(0).getTeam().getName());
        assertEquals(4, tables.tables.get(0).getPoints());
        assertEquals("Sharks", tables.tables.get(3).getTeam().getName());

        // a played match's highlights play its recommended video
        s.row(matches.recyclerView, 0, R.id.tv_highlights).performClick();
        s.await(() -> play.playVideo != null && play.playVideo.getId() == 1012 && play.playerView.getSource() != null);
        // The source is the recommended video's "fluent" stream on the backend.
        assertEquals(s.backend.baseUrl() + "vod/1012/fluent.m3u8", play.playerView.getSource());
        // Back on the player, the league screen is gone and its pages with it.
        s.await(() -> s.main.getFragmentManager().findFragmentByTag("SportsFragment") == null);
        // League pages live in the support fragment manager, not in getFragmentManager(), so that
        // is where their removal is checked.
        assertTrue(s.main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MatchesFragment));
    }

    /**
     * SportsFragment's root holds a MaterialViewPager; its inner ViewPager is what selects and
     * holds the pages.
     */
    private static ViewPager pager(SportsFragment sports) {
        return ((com.github.florent37.materialviewpager.MaterialViewPager) sports.getView()
                .findViewById(R.id.materialViewPager)).getViewPager();
    }

    /**
     * Asks the pager's adapter for the item at position; callers cast it to the fragment they
     * expect there.
     */
    private Object page(SportsFragment sports, int position) {
        ViewPager pager = pager(sports);
        return pager.getAdapter().instantiateItem(pager, position);
    }
}
