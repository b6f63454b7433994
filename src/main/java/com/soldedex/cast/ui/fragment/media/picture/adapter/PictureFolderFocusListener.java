/*
 * Forwards focus changes on a folder grid item to the adapter's event listener as an item check.
 * It passes the holder and the position read when the event fires, which can be
 * RecyclerView.NO_POSITION if the item is no longer bound.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.View;

class PictureFolderFocusListener implements View.OnFocusChangeListener {
    final PictureFolderRVAdapter adapter;
    final PictureFolderRVAdapter.FolderViewHolder holder;

    PictureFolderFocusListener(PictureFolderRVAdapter adapter, PictureFolderRVAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The position is read on every event rather than stored, so it stays correct after items
        // are inserted or moved.
        adapter.eventListener.onItemCheck(v, hasFocus, holder, holder.getAdapterPosition());
    }
}
