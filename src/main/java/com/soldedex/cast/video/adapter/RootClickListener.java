/*
 * Forwards a click on a section's "more" view to the root adapter's item listener, if set, with
 * the section holder and its current adapter position.
 */
package com.soldedex.cast.video.adapter;

import android.view.View;

class RootClickListener implements View.OnClickListener {
    final VideoRootAdapter adapter;
    final VideoRootAdapter.RootViewHolder holder;

    RootClickListener(VideoRootAdapter adapter, VideoRootAdapter.RootViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
        }
    }
}
