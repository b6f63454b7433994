package com.soldedex.cast.video.api;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.StarMatch;

import java.util.List;

/**
 * Marks the first match of each day (UTC+8) as TYPE_NEW_DAY, so its row shows the date, and the
 * others of that day as TYPE_OLD_DAY.
 */
class LeagueMatchesObserver extends BaseObserver<List<StarMatch>> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    LeagueMatchesObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<StarMatch> starMatches) {
        if (starMatches != null && starMatches.size() > 0) {
            long lastDay = -1;
            for (StarMatch match : starMatches) {
                long day = presenter.startOfDayTimestamp(match.getMatch_start_time());
                match.setType(day == lastDay ? StarMatch.TYPE_OLD_DAY : StarMatch.TYPE_NEW_DAY);
                lastDay = day;
            }
            callback.onSuccess(starMatches);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        presenter.handleError(tr, callback);
    }
}
