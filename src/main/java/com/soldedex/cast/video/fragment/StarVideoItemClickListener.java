/*
 * Plays a tapped clip: it converts the StarVideo at the tapped position into the fragment's
 * playVideo, sets loading state 0 and reloads the player.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.List;

class StarVideoItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final VideoPlayListCallback callback;
    final List list;

    StarVideoItemClickListener(final VideoPlayListCallback callback, final List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void onItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
        // The position indexes the list given at construction, which VideoPlayListCallback
        // supplies together with the adapter.
        this.callback.fragment.playVideo = VideoUtils.toPlayVideo((StarVideo)this.list.get(position));
        this.callback.fragment.setLoadingState(0);
        this.callback.fragment.reloadVideo(true);
    }
}
