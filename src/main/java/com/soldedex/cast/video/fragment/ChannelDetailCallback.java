/*
 * Finds the channel with the given id in a channel-list response and, when found, stores it as the
 * fragment's current channel, then shows and fills the channel info view and makes it start
 * playback on click.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.video.api.ResultCallback;

import java.util.List;

class ChannelDetailCallback implements ResultCallback {
    final VideoPlayFragment fragment;
    final int channelId;

    ChannelDetailCallback(VideoPlayFragment fragment, int channelId) {
        this.fragment = fragment;
        this.channelId = channelId;
    }

    @Override
    public void onSuccess(Object result) {
        List<Channels> channelList = (List<Channels>) result;
        // Resetting first means a response without the id leaves currentChannel null and the info
        // view untouched; the loop does not break, so the last matching entry wins.
        fragment.currentChannel = null;
        for (Channels channel : channelList) {
            if (channel.getId() == channelId) {
                fragment.currentChannel = channel;

                fragment.channelInfoView.setVisibility(View.VISIBLE);
                fragment.channelInfoView.setOnClickListener(new ChannelDetailClickListener(this));
                fragment.bindChannelInfo(fragment.currentChannel);
            }
        }

    }

    @Override
    public void onError(Object result) {

    }
}
