package com.soldedex.cast.epg.adapter;

import android.view.View;

class ClassificationBodyClickListener implements View.OnClickListener {
    final ClassificationBodyAdapter adapter;
    final ClassificationBodyAdapter.ChannelViewHolder holder;

    ClassificationBodyClickListener(ClassificationBodyAdapter adapter, ClassificationBodyAdapter.ChannelViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Taps within 50 ms of the last accepted one are dropped. lastClickTime holds that time and is
     * shared by every row of the adapter.
     */
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - this.adapter.lastClickTime > 50) {
            this.adapter.listener.onItemClick(v, this.holder, this.holder.getAdapterPosition());
            this.adapter.lastClickTime = now;
        }
    }
}
