/*
 * Sends a click on one banner page to the adapter's listener, with that page's item, its position
 * and the clicked view.
 */
package com.soldedex.cast.apps.view;

import android.view.View;

/**
 * 轮播图单页点击，交给BannerListener
 */
class ItemClickListener implements View.OnClickListener {
    final ImageCycleView.BannerPagerAdapter adapter;
    final int position;

    ItemClickListener(ImageCycleView.BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is fixed when the listener is made, so it must still be a valid index into
        // adapter.items when the click comes.
        adapter.listener.onItemClick(adapter.items.get(position), position, v);
    }
}
