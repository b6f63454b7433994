package com.soldedex.cast.epg.adapter;

import android.view.View;

class DefaultClassificationClickListener implements View.OnClickListener {
    final DefaultClassificationAdapter adapter;
    final DefaultClassificationAdapter.ImageViewHolder holder;

    DefaultClassificationClickListener(DefaultClassificationAdapter adapter, DefaultClassificationAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Taps within 50 ms of the last accepted one are dropped. lastClickTime holds that time for the
     * whole adapter, not per row.
     */
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - this.adapter.lastClickTime > 50) {
            this.adapter.listener.onItemClick(v, this.holder, this.holder.getAdapterPosition());
            this.adapter.lastClickTime = now;
        }
    }
}
