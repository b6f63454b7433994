/*
 * Delivers the authorization only when it carries authorization info; otherwise error code 0.
 * Failures go to VideoPresenter.handleError, giving error 2 with a logout for a 401 and error 1
 * for anything else.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.VideoAuthorization;

class VideoAuthorizationObserver extends BaseObserver<VideoAuthorization> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    VideoAuthorizationObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(VideoAuthorization videoAuthorization) {
        if (videoAuthorization != null && videoAuthorization.getAuthorizationInfo() != null) {
            callback.onSuccess(videoAuthorization);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
