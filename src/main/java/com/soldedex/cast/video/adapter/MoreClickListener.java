/*
 * Forwards a click on a cell of the more-videos list to that adapter's listener, if set, with the
 * holder and its position at click time.
 */
package com.soldedex.cast.video.adapter;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final VideoMoreAdapter adapter;
    final VideoMoreAdapter.MoreViewHolder holder;

    MoreClickListener(VideoMoreAdapter adapter, VideoMoreAdapter.MoreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, holder, holder.getAdapterPosition());
        }
    }
}
