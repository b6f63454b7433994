/*
 * Adapts a StarVideo list response to a ResultCallback: on success the list is passed straight to
 * the callback, and on failure the presenter's handleError reports the error to the same callback.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.List;

class VideoListCallback extends BaseObserver<List<StarVideo>> {
    final VideoPresenter presenter;
    final ResultCallback callback;

    VideoListCallback(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<StarVideo> value) {
        callback.onSuccess(value);
    }

    @Override
    public void handleFailure(Throwable e) {
        presenter.handleError(e, callback);
    }
}
