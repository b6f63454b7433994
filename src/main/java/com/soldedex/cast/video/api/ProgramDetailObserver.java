/*
 * Hands the program detail to the callback with no checks, and sends failures to
 * VideoPresenter.handleError, which reports error 2 and logs out for a 401 and otherwise error 1.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.ProgramDetail;

class ProgramDetailObserver extends BaseObserver<ProgramDetail> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    ProgramDetailObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ProgramDetail programDetail) {
        callback.onSuccess(programDetail);
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
