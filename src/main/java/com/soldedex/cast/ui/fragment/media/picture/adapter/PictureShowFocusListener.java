/*
 * Forwards focus changes on a picture grid item to the adapter's event listener as an item check,
 * with the holder and its current adapter position.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PictureShowFocusListener implements View.OnFocusChangeListener {
    final PictureShowRVAdapter adapter;
    final RecyclerView.ViewHolder holder;

    PictureShowFocusListener(PictureShowRVAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        adapter.eventListener.onItemCheck(v, hasFocus, holder, holder.getAdapterPosition());
    }
}
