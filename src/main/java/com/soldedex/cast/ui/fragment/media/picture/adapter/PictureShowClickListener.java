/*
 * Forwards clicks on a picture grid item to the adapter's event listener, but drops any click that
 * follows too soon after the last accepted one. The timestamp lives on the adapter, so one
 * debounce window covers every item and the root click listener.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PictureShowClickListener implements View.OnClickListener {
    final PictureShowRVAdapter adapter;
    final RecyclerView.ViewHolder holder;

    PictureShowClickListener(PictureShowRVAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if (now - adapter.lastClickTime > 500) {
            adapter.lastClickTime = now;
            adapter.eventListener.onItemClick(v, holder, holder.getAdapterPosition());
        }

    }
}
