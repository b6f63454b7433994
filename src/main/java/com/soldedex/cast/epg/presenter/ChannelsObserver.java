/*
 * Observer for the request made by ChannelPresenter.loadChannels. On success it passes the
 * received list of Channels straight to the caller's ResultCallback, as the same list object. The
 * presenter and callback are final fields, set once in the constructor.
 */
package com.soldedex.cast.epg.presenter;

import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.video.api.ResultCallback;

import java.util.List;

class ChannelsObserver extends BaseObserver<List<Channels>> {

    final ChannelPresenter presenter;
    final ResultCallback callback;

    ChannelsObserver(ChannelPresenter presenter, ResultCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Channels> channels) {
        callback.onSuccess(channels);
    }

    @Override
    public void handleFailure(Throwable throwable) {

    }
}
