/*
 * Delivers a non-empty list of sport sections to the callback, else error code 0.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.SportSections;

import java.util.List;

class SportSectionsObserver extends BaseObserver<List<SportSections>> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    SportSectionsObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<SportSections> sportSections) {
        if (sportSections != null && sportSections.size() > 0) {
            callback.onSuccess(sportSections);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        // Same rule as VideoPresenter.handleError, written out here: error text containing 401
        // clears the stored token and reports 2; anything else reports 1.
        if (tr.toString().contains("401")) {
            presenter.logout();
            callback.onError(2);
        } else {
            callback.onError(1);
        }
    }
}
