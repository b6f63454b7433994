/*
 * Forwards a card tap to the adapter's clickListener with the holder's current adapter position.
 * Taps that come within 50 ms of the last accepted one, on any row of the adapter, are dropped.
 */
package com.soldedex.cast.epg.adapter;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
    final SelectAdapter adapter;
    final SelectAdapter.SelectViewHolder holder;

    SelectItemClickListener(SelectAdapter adapter, SelectAdapter.SelectViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - this.adapter.lastClickTime > 50) {
            this.adapter.clickListener.onItemClick(v, this.holder, this.holder.getAdapterPosition());
            this.adapter.lastClickTime = now;
        }
    }
}
