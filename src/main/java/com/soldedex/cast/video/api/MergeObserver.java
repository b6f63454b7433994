/*
 * Receives the lists that VideoPresenter.loadVideoCollections merges and routes each to the
 * matching VideoCallback method by the type of its first element. Null or empty lists and failures
 * are only logged, so the callback hears nothing in those cases.
 */
package com.soldedex.cast.video.api;

import android.util.Log;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.video.bean.ProgramDetail;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.List;

class MergeObserver extends BaseObserver<List<?>> {

    final VideoPresenter presenter;
    final VideoCallback callback;

    MergeObserver(VideoPresenter presenter, VideoCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<?> objects) {
        if (objects != null && objects.size() > 0) {
            // The first element decides the type; a list of any other type is ignored.
            if (objects.get(0) instanceof StarVideo) {
                callback.onStarVideos((List<StarVideo>) objects);
            } else if (objects.get(0) instanceof ProgramDetail) {
                callback.onProgramDetails((List<ProgramDetail>) objects);
            } else if (objects.get(0) instanceof Channels) {
                callback.onChannels((List<Channels>) objects);
            }
        } else {
            Log.i(VideoPresenter.TAG, "onSuccess: object is null");
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        Log.i(VideoPresenter.TAG, "merge onFailure: " + tr.toString());
    }
}
