/*
 * After the server accepts a new country, stores the returned token and the area id in the
 * application object and in preferences, then posts a CountryUpdate event on the default EventBus.
 * Failures are only logged.
 */
package com.soldedex.cast.video.api;

import android.util.Log;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.epg.bean.UpdateCountryInfo;
import com.soldedex.cast.holder.CountryUpdate;

import org.greenrobot.eventbus.EventBus;

class UpdateCountryObserver extends BaseObserver<UpdateCountryInfo> {

    final VideoPresenter presenter;
    final String areaId;

    UpdateCountryObserver(VideoPresenter presenter, String areaId) {
        this.presenter = presenter;
        this.areaId = areaId;
    }

    @Override
    public void onSuccess(UpdateCountryInfo updateCountryInfo) {
        // areaId is the country code given to updateCountry and must be a decimal integer;
        // otherwise parseInt throws before anything is stored.
        int area = Integer.parseInt(areaId);
        StarApplication.getInstance().setToken(updateCountryInfo.getData());
        StarApplication.getInstance().setAreaId(area);
        PreferenceHelper.getEditor().putString("token", updateCountryInfo.getData()).commit();
        PreferenceHelper.getEditor().putInt("areaId", area).commit();
        CountryUpdate update = new CountryUpdate(area, updateCountryInfo);
        EventBus.getDefault().post(update);
    }

    @Override
    public void handleFailure(Throwable tr) {
        Log.i(VideoPresenter.TAG, "onFailure: update " + tr);
    }
}
