/*
 * Delivers a non-empty banner list to the callback; a null or empty list gives error code 0, and
 * failures pass to VideoPresenter.handleError for code 1, or 2 after logout on a 401.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.VideoBanner;

import java.util.List;

class VideoBannerObserver extends BaseObserver<List<VideoBanner>> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    VideoBannerObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<VideoBanner> videoBanners) {
        if (videoBanners != null && videoBanners.size() > 0) {
            callback.onSuccess(videoBanners);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
