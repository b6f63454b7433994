/*
 * Uses the league's advertisement code to start a second request for ad materials with the same
 * callback, so on success that callback receives AdMaterials, not the league.
 */
package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.StarLeague;

class StarLeagueObserver extends BaseObserver<StarLeague> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    StarLeagueObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StarLeague starLeague) {
        if (starLeague != null && starLeague.getAdvertisement_code() != null) {
            presenter.loadAdMaterials(starLeague.getAdvertisement_code(), callback);
        } else {
            // A missing league or advertisement code ends the chain with error 0.
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
