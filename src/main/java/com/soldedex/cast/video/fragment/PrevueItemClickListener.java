/*
 * Opens the video player for a tapped preview item: the item at that position in the fragment's
 * items list is converted with VideoUtils.toPlayVideo and passed as the serializable "video"
 * argument.
 */
package com.soldedex.cast.video.fragment;

import android.os.Bundle;
import android.view.View;

import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.video.util.VideoUtils;

class PrevueItemClickListener implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
    final PrevueCallback callback;

    PrevueItemClickListener(PrevueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Positions line up because PrevueCallback built the adapter on this same items list.
        bundle.putSerializable("video", VideoUtils.toPlayVideo(callback.fragment.items.get(position)));
        FragmentNavigator.enterVideoPlayFragment(callback.fragment.getActivity(), bundle);
    }
}
