/*
 * Forwards focus gained or lost on a player list item to the adapter's event listener as an item
 * check. The position is read when the event fires, so it follows any later moves of the item.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.View;

class PicturePlayerFocusListener implements View.OnFocusChangeListener {
    final PicturePlayerRVAdapter adapter;
    final PicturePlayerRVAdapter.PlayerViewHolder holder;

    PicturePlayerFocusListener(PicturePlayerRVAdapter adapter, PicturePlayerRVAdapter.PlayerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        adapter.eventListener.onItemCheck(v, hasFocus, holder, holder.getAdapterPosition());
    }
}
