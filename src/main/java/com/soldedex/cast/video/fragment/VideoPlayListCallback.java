/*
 * Receives three lists for VideoPlayFragment: live channels, hot programs and clips. It handles
 * each the same way: show the section, replace the backing list, notify the adapter and attach
 * click listeners that hold this callback and the received list. For clips it also sets the count
 * text to the number of items.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.video.api.VideoCallback;
import com.soldedex.cast.video.bean.ProgramDetail;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.List;

class VideoPlayListCallback implements VideoCallback {
    final VideoPlayFragment fragment;

    VideoPlayListCallback(final VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clearing before addAll makes each delivery replace the section's content, and a new listener
     * is installed so it sees the latest list.
     */
    @Override
    public void onChannels(final List<Channels> list) {
        this.fragment.liveChannelView.setVisibility(View.VISIBLE);
        this.fragment.liveChannels.clear();
        this.fragment.liveChannels.addAll(list);
        this.fragment.liveChannelAdapter.notifyDataSetChanged();
        // Channels get both an item listener and a child-view listener; the other two sections get
        // only an item listener.
        this.fragment.liveChannelAdapter.setOnItemClickListener(new ChannelItemClickListener(this, list));
        this.fragment.liveChannelAdapter.setOnItemChildClickListener(new ChannelChangeListener(this, list));
    }

    @Override
    public void onProgramDetails(final List<ProgramDetail> list) {
        this.fragment.hotProgramsView.setVisibility(View.VISIBLE);
        this.fragment.hotPrograms.clear();
        this.fragment.hotPrograms.addAll(list);
        this.fragment.hotProgramAdapter.notifyDataSetChanged();
        this.fragment.hotProgramAdapter.setOnItemClickListener(new ProgramItemClickListener(this, list));
    }

    @Override
    public void onStarVideos(final List<StarVideo> list) {
        this.fragment.clipsPrevueView.setVisibility(View.VISIBLE);
        // The count is the size of this delivery, e.g. 5 clips show "5".
        this.fragment.clipsCountText.setText(String.valueOf(list.size()));
        this.fragment.clipsVideos.clear();
        this.fragment.clipsVideos.addAll(list);
        this.fragment.clipsAdapter.notifyDataSetChanged();
        this.fragment.clipsAdapter.setOnItemClickListener(new StarVideoItemClickListener(this, list));
    }
}
