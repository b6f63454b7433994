/*
 * Takes the first video from a video-detail response, converts it into the fragment's playVideo,
 * sets loading state 0 and reloads the player. A null or empty list, or any error, changes
 * nothing.
 */
package com.soldedex.cast.video.fragment;

import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.api.ResultCallback;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.List;

class VideoDetailCallback implements ResultCallback {
    final VideoPlayFragment fragment;

    VideoDetailCallback(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        List<StarVideo> starVideos = (List<StarVideo>) result;
        if (starVideos != null && starVideos.size() > 0) {
            fragment.playVideo = VideoUtils.toPlayVideo(starVideos.get(0));
            fragment.setLoadingState(0);
            fragment.reloadVideo(true);
        }
    }

    @Override
    public void onError(Object result) {

    }
}
