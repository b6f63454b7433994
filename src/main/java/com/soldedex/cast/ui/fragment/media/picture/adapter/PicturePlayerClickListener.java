/*
 * Forwards a click on a player list item to the adapter's event listener, together with the holder
 * and its adapter position read at click time.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.View;

class PicturePlayerClickListener implements View.OnClickListener {
    final PicturePlayerRVAdapter adapter;
    final PicturePlayerRVAdapter.PlayerViewHolder holder;

    PicturePlayerClickListener(PicturePlayerRVAdapter adapter, PicturePlayerRVAdapter.PlayerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.eventListener.onItemClick(v, holder, holder.getAdapterPosition());
    }
}
