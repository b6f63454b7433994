/*
 * Passes ad materials to the callback when their data list is non-empty, otherwise reports error
 * code 0; request failures go to VideoPresenter.handleError for codes 1 or 2.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.epg.bean.AdMaterials;

class AdMaterialsObserver extends BaseObserver<AdMaterials> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    AdMaterialsObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AdMaterials adMaterials) {
        // A null response, null list or empty list all count as no data.
        if (adMaterials != null && adMaterials.getData() != null && adMaterials.getData().size() > 0) {
            callback.onSuccess(adMaterials);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
