/*
 * Delivers a single video to the callback, or error code 0 when it is null; failures go to
 * VideoPresenter.handleError for error 1, or 2 with a logout on a 401.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.StarVideo;

class StarVideoObserver extends BaseObserver<StarVideo> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    StarVideoObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StarVideo starVideo) {
        if (starVideo != null) {
            callback.onSuccess(starVideo);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
