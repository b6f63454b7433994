/*
 * Forwards a click in the sports section list to that adapter's click listener, if set, with the
 * holder and its adapter position taken at the moment of the click.
 */
package com.soldedex.cast.video.adapter;

import android.view.View;

class SportsRootClickListener implements View.OnClickListener {
    final SportsVideoRootAdapter adapter;
    final SportsVideoRootAdapter.RootViewHolder holder;

    SportsRootClickListener(SportsVideoRootAdapter adapter, SportsVideoRootAdapter.RootViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, holder, holder.getAdapterPosition());
        }
    }
}
