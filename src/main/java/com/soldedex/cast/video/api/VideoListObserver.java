/*
 * Passes the video list to the callback with no emptiness check, unlike StarVideoListObserver;
 * failures go to VideoPresenter.handleError for code 1, or 2 with a logout on a 401.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.List;

class VideoListObserver extends BaseObserver<List<StarVideo>> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    VideoListObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<StarVideo> starVideos) {
        callback.onSuccess(starVideos);
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
