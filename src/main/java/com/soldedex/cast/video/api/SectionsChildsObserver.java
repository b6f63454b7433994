/*
 * Turns a section's child JSON into a list of videos: each parsed entry is unwrapped to its video
 * and the list goes to the callback. Missing JSON gives error code 0, and failures go to
 * VideoPresenter.handleError.
 */
package com.soldedex.cast.video.api;

import android.util.Log;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.epg.bean.SectionsChilds;
import com.soldedex.cast.epg.util.JsonListParser;
import com.soldedex.cast.video.bean.SectionsVideo;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.ArrayList;
import java.util.List;

class SectionsChildsObserver extends BaseObserver<SectionsChilds> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    SectionsChildsObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SectionsChilds sectionsChilds) {
        Log.i(VideoPresenter.TAG, "onSuccess: " + sectionsChilds.getDataJson());
        if (sectionsChilds.getDataJson() != null) {
            List<SectionsVideo> videos = JsonListParser.parseSectionsVideos(sectionsChilds.getDataJson());
            List<StarVideo> starVideos = new ArrayList<>();
            // Null entries are skipped, but a null video inside an entry is still added.
            for (SectionsVideo sectionsVideo : videos) {
                if (sectionsVideo != null) {
                    StarVideo starVideo = sectionsVideo.getVideo();
                    starVideos.add(starVideo);
                }
            }
            // An empty list is still delivered as success, unlike most observers here, which treat
            // empty as error 0.
            callback.onSuccess(starVideos);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable e) {
        presenter.handleError(e, callback);
    }
}
