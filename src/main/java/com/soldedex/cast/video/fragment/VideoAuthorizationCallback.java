/*
 * Applies a video authorization result to VideoPlayFragment. On success it stores the returned
 * header properties. In refresh mode it then updates the video details and restarts playback;
 * otherwise it hands the headers to the player view. When schedule is set and the fragment is
 * attached, it also books a repeating renewal alarm. On error it restarts playback, but only in
 * refresh mode.
 */
package com.soldedex.cast.video.fragment;

import android.util.Log;

import com.soldedex.cast.video.api.ResultCallback;
import com.soldedex.cast.video.bean.VideoAuthorization;
import com.soldedex.cast.video.util.CastErrorCode;

class VideoAuthorizationCallback implements ResultCallback
{
    /**
     * refresh chooses between restarting playback and updating the headers in place; schedule
     * decides whether a renewal alarm is booked.
     */
    final boolean refresh;
    final boolean schedule;
    final VideoPlayFragment fragment;
    
    VideoAuthorizationCallback(final VideoPlayFragment fragment, final boolean refresh, final boolean schedule) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.schedule = schedule;
    }
    
    @Override
    public void onError(final Object o) {
        if (this.refresh) {
            this.fragment.startPlayback(this.fragment.playVideo.getUrl(), this.fragment.playVideo.getName());
        }
    }
    
    @Override
    public void onSuccess(final Object o) {
        final VideoAuthorization videoAuthorization = (VideoAuthorization)o;
        // authHeaders holds the authorization header properties.
        this.fragment.authHeaders = videoAuthorization.getAuthorizationInfo().getHeaderPropertys();
        Log.i(VideoPlayFragment.TAG, "requestCookie onSuccess");
        int intervalTime = videoAuthorization.getAuthorizationInfo().getIntervalTime();
        if (this.refresh) {
            this.fragment.updateVideoDetails(videoAuthorization.getVideo());
            this.fragment.startPlayback(this.fragment.playVideo.getUrl(), this.fragment.playVideo.getName());
        }
        else {
            this.fragment.playerView.setHeaders(this.fragment.authHeaders);
        }
        if (this.schedule && this.fragment.getActivity() != null) {
            // Schedule the next renewal 120 seconds before the interval ends.
            if (intervalTime > 120) {
                intervalTime -= 120;
            }
            // The trigger time and the repeat period are both in milliseconds, hence the
            // multiplication of the seconds by 1000.
            this.fragment.alarmHelper.schedule(this.fragment.getActivity(), CastErrorCode.AUTHORIZATION_REFRESH, System.currentTimeMillis() + intervalTime * 1000, intervalTime * 1000);
        }
    }
}
