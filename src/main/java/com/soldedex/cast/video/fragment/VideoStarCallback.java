/*
 * Starts a clip returned by a request. Success converts the StarVideo into playVideo, sets loading
 * state 0 and reloads the player, the same steps as tapping a clip. Errors are ignored.
 */
package com.soldedex.cast.video.fragment;

import com.soldedex.cast.video.api.ResultCallback;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.util.VideoUtils;

class VideoStarCallback implements ResultCallback
{
    final VideoPlayFragment fragment;
    
    VideoStarCallback(final VideoPlayFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(final Object o) {
    }
    
    @Override
    public void onSuccess(final Object o) {
        this.fragment.playVideo = VideoUtils.toPlayVideo((StarVideo)o);
        this.fragment.setLoadingState(0);
        this.fragment.reloadVideo(true);
    }
}
