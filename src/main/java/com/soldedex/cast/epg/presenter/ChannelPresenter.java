/*
 * Fetches the channel list from the ChannelApi service, which ServiceLocator supplies once in the
 * constructor. Each request goes through BasePresenter.applySchedulers and its result goes to a
 * new ChannelsObserver, which forwards it to the caller's callback.
 */
package com.soldedex.cast.epg.presenter;

import com.soldedex.cast.epg.api.ChannelApi;
import com.soldedex.cast.net.BasePresenter;
import com.soldedex.cast.net.ServiceLocator;
import com.soldedex.cast.video.api.ResultCallback;

public class ChannelPresenter extends BasePresenter {

    private static final String TAG = ChannelPresenter.class.getName();
    private ChannelApi epgService;

    public ChannelPresenter() {
        epgService = ServiceLocator.getInstance().getService(ChannelApi.class);
    }

    public void loadChannels(ResultCallback callback) {
        applySchedulers(epgService.fetchChannels()).subscribe(new ChannelsObserver(this, callback));
    }
}
