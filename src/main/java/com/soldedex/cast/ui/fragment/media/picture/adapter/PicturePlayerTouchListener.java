/*
 * Hands touch events on a player list item to the adapter's event listener. Whatever onItemTouch
 * returns tells the view whether the touch was consumed.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.MotionEvent;
import android.view.View;

class PicturePlayerTouchListener implements View.OnTouchListener {
    final PicturePlayerRVAdapter adapter;
    final PicturePlayerRVAdapter.PlayerViewHolder holder;

    PicturePlayerTouchListener(PicturePlayerRVAdapter adapter, PicturePlayerRVAdapter.PlayerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return adapter.eventListener.onItemTouch(v, event, holder, holder.getAdapterPosition());
    }
}
