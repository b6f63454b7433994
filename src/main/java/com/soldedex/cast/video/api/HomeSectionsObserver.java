/*
 * Filters home-page sections down to those carrying video content and hands the kept list to the
 * callback, or error code 0 when none remain. A section is kept when any of its widgets has a
 * content code starting with 1001 or 1002. Failures give error 2 and a logout when the error text
 * contains 401, otherwise error 1.
 */
package com.soldedex.cast.video.api;

import android.util.Log;

import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.bean.HomeSections;
import com.soldedex.cast.video.bean.SectionsData;
import com.soldedex.cast.video.bean.Widgets;

import java.util.ArrayList;
import java.util.List;

class HomeSectionsObserver extends BaseObserver<HomeSections> {

    final VideoPresenter presenter;
    final ResultCallback callback;

    HomeSectionsObserver(VideoPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HomeSections sections) {
        // The response itself is not null-checked; a null or empty data list simply yields no
        // sections.
        List<SectionsData> dataList = sections.getData();
        List<SectionsData> videoSections = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            for (SectionsData data : dataList) {
                boolean isVideoTime = false;
                List<Widgets> widgetsList = data.getWidgets();
                if (widgetsList != null && widgetsList.size() > 0) {
                    for (Widgets widgets : widgetsList) {
                        // Example: widgets with codes 2001 and 10025 keep the section, since the
                        // second matches; the first match ends the scan.
                        if (widgets.getContent_code().startsWith("1001") || widgets
                                .getContent_code().startsWith("1002")) {
                            isVideoTime = true;
                            Log.i(VideoPresenter.TAG, "onSuccess: " + data.getName());
                            break;
                        }
                    }
                }
                if (isVideoTime) {
                    videoSections.add(data);
                }
            }
        }
        if (videoSections.size() > 0) {
            Log.i(VideoPresenter.TAG, "onSuccess: " + videoSections.size());
            callback.onSuccess(videoSections);
        } else {
            callback.onError(0);
        }
    }

    @Override
    public void handleFailure(Throwable tr) {
        Log.i(VideoPresenter.TAG, " sections onFailure: " + tr);
        if (tr.toString().contains("401")) {
            presenter.logout();
            callback.onError(2);
        } else {
            callback.onError(1);
        }
    }
}
