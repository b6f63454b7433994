/*
 * Taps the first video of the home list's first section, then waits until VideoPlayFragment has a
 * player source and two live channels. It checks the stream URL and its signed cookie headers, the
 * quality map, program detail, clip count, hot programs, live channels and sports banners. It then
 * finds the alarm whose intent action is AUTHORIZATION_REFRESH and fires it directly. A second
 * authorization must follow with new headers, and the player must still be playing.
 */
package com.soldedex.cast.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dl7.player.media.IjkPlayerView;
import com.soldedex.cast.R;
import com.soldedex.cast.video.util.CastErrorCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** A tapped video plays with its authorization and quality URLs; detail, clips, hot, live, banners show. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayFragmentTest {
    private VideoStandins s;

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void tappedVideoPlaysWithAuthorizationAndRenewsItOnItsTimer() throws Exception {
        s = new VideoStandins();
        VideoFragment home = s.startHome();
        // Row 0 of the home list holds a nested RecyclerView; an id of 0 makes row() return the
        // whole item view of its first video.
        RecyclerView grid = (RecyclerView) s.row(home.recyclerView, 0, R.id.rcv_video_body);
        s.row(grid, 0, 0).performClick();
        s.await(() -> s.main.getFragmentManager().findFragmentByTag("VideoPlayFragment") != null);
        VideoPlayFragment play = (VideoPlayFragment) s.main.getFragmentManager().findFragmentByTag("VideoPlayFragment");
        s.await(() -> play.playerView.getSource() != null && play.liveChannels.size() == 2);

        IjkPlayerView player = play.playerView;
        // The SD stream plays first, though the quality map also has UHD.
        assertEquals(s.backend.baseUrl() + "vod/1001/sd.m3u8", player.getSource());
        assertEquals(IjkPlayerView.STATE_PLAYING, player.getState());
        String headers = player.getHeaders();
        // The headers are passed as the failure message, so a mismatch prints them.
        assertTrue(headers, headers.startsWith("Cookie: Policy=") && headers.contains("Signature="));
        assertEquals(s.backend.baseUrl() + "vod/1001/uhd.m3u8", play.playVideo.getQualityMap().get("UHD"));
        assertEquals("Morning Show", play.programNameText.getText().toString());
        assertEquals(501, play.programId);
        assertEquals("6", play.clipsCountText.getText().toString());
        assertEquals(2, play.hotPrograms.size());
        assertEquals("Star Movies", play.liveChannels.get(0).getName());
        assertEquals(View.VISIBLE, play.channelInfoView.getVisibility());
        // only the two banners that open a league
        assertEquals(2, play.sportsBanners.size());
        assertEquals(View.VISIBLE, play.bannerImage2.getVisibility());

        // the renewal is due 120 s before the authorization ends, and asks again without restarting
        ShadowAlarmManager alarms = shadowOf((AlarmManager) s.main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Of all scheduled alarms the last one with the refresh action is kept; if none has it,
        // alarm stays null and the test fails at the next line.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (CastErrorCode.AUTHORIZATION_REFRESH.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                alarm = a;
            }
        }
        // With an authorization lasting 600 s, the renewal runs 120 s before its end: (600 - 120)
        // * 1000 = 480000 ms.
        assertEquals((600 - 120) * 1000L, alarm.interval);
        // routes.authorized records each authorization request; only the first has been made so
        // far.
        assertEquals(1, s.routes.authorized.size());
        // Just over a second passes before the alarm fires; the second authorization is then
        // expected to bring different headers.
        Thread.sleep(1100);
        // send() fires the PendingIntent at once, without moving any clock forward.
        alarm.operation.send();
        s.await(() -> s.routes.authorized.size() == 2 && !headers.equals(player.getHeaders()));
        // The renewal swaps the headers but keeps the player in the PLAYING state.
        assertEquals(IjkPlayerView.STATE_PLAYING, player.getState());
        assertNotEquals(headers, player.getHeaders());
    }
}
