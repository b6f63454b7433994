/*
 * Sends a click on the picture view to the adapter's static showListener. It shares the adapter's
 * 500 ms click debounce with the item click listener.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.View;

class PictureShowRootClickListener implements View.OnClickListener {
    final PictureShowRVAdapter adapter;

    PictureShowRootClickListener(PictureShowRVAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if (now - adapter.lastClickTime > 500 && PictureShowRVAdapter.showListener != null) {
            adapter.lastClickTime = now;
            PictureShowRVAdapter.showListener.onPictureClick();
        }

    }
}
