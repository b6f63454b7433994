/*
 * Passes every touch on a folder row to the adapter's event listener and returns its answer. A
 * true result consumes the event and stops the view's own click handling.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.MotionEvent;
import android.view.View;

class FolderTouchListener implements View.OnTouchListener {

    final PictureFolderRVAdapter adapter;
    final PictureFolderRVAdapter.FolderViewHolder holder;

    FolderTouchListener(PictureFolderRVAdapter pictureFolderRVAdapter, PictureFolderRVAdapter.FolderViewHolder folderViewHolder) {
        this.adapter = pictureFolderRVAdapter;
        this.holder = folderViewHolder;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the row has no valid
        // adapter position, for example after removal.
        return  adapter.eventListener.onItemTouch(v, event, holder, holder.getAdapterPosition());
    }
}
