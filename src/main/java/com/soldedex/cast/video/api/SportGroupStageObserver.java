/*
 * Delivers a non-empty list of group stages to the callback; a null or empty list gives error code
 * 0, and request failures go to VideoPresenter.handleError for code 1, or 2 with a logout on a
 * 401.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.SportGroupStage;

import java.util.List;

class SportGroupStageObserver extends BaseObserver<List<SportGroupStage>> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    SportGroupStageObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<SportGroupStage> sportGroupStages) {
        if (sportGroupStages != null && sportGroupStages.size() > 0) {
            callback.onSuccess(sportGroupStages);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
