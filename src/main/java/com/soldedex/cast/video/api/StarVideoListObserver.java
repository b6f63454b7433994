/*
 * Delivers a non-empty list of videos to the callback; null or empty gives error code 0, and
 * failures go to VideoPresenter.handleError, which yields 2 with a logout for a 401, else 1.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.List;

class StarVideoListObserver extends BaseObserver<List<StarVideo>> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    StarVideoListObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<StarVideo> starVideos) {
        if (starVideos != null && starVideos.size() > 0) {
            callback.onSuccess(starVideos);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
