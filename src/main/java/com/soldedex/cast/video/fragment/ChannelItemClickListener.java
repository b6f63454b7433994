/*
 * Starts playback of the tapped row's channel, taken from the list that VideoPlayListCallback
 * passed in, at the position the adapter reports.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.epg.bean.Channels;

import java.util.List;

class ChannelItemClickListener implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
    final VideoPlayListCallback owner;
    final List channels;

    ChannelItemClickListener(VideoPlayListCallback owner, List channels) {
        this.owner = owner;
        this.channels = channels;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        Channels channel = (Channels) channels.get(position);
        owner.fragment.startChannelPlayback(channel);
    }
}
