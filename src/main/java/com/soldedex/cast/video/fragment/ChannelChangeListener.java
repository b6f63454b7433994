/*
 * Handles child-view clicks in a channel list built by VideoPlayListCallback; only a click on the
 * change-channel icon starts playback of the channel in that row.
 */
package com.soldedex.cast.video.fragment;

import android.util.Log;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.bean.Channels;

import java.util.List;

class ChannelChangeListener implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener {
    final VideoPlayListCallback owner;
    final List channels;

    ChannelChangeListener(VideoPlayListCallback owner, List channels) {
        this.owner = owner;
        this.channels = channels;
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_change_channel:
                Log.i(VideoPlayFragment.TAG, "onItemChildClick: changeChanel");
                // The position indexes the list handed in at construction, so that list has to be
                // the one the adapter shows.
                Channels channel = (Channels) channels.get(position);
                owner.fragment.startChannelPlayback(channel);
                break;
        }
    }
}
