/*
 * Forwards a folder row click to the adapter's event listener, dropping any click within 500 ms of
 * the last accepted one on any row.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.View;

class FolderClickListener implements View.OnClickListener{
    final PictureFolderRVAdapter adapter;
    final PictureFolderRVAdapter.FolderViewHolder holder;


    FolderClickListener(PictureFolderRVAdapter pictureFolderRVAdapter, PictureFolderRVAdapter.FolderViewHolder folderViewHolder) {
        this.adapter = pictureFolderRVAdapter;
        this.holder = folderViewHolder;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();

        if (nowTime - adapter.lastClickTime > 500) {
            // Example: for clicks at 0, 400 and 600 ms, only the first and third reach
            // onItemClick.
            adapter.lastClickTime = nowTime;
            adapter.eventListener.onItemClick(v, holder, holder.getAdapterPosition());

        }
    }
}
