/*
 * Marks one list position as selected in the player's adapter and stores that row's view on the
 * fragment as the current selection. It then recolors the row's bordered image with the selection
 * color.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.view.ImageViewBorder;

class PicturePlayerSelectRunnable implements Runnable {
    final PicturePlayerFragment fragment;
    final int position;

    PicturePlayerSelectRunnable(PicturePlayerFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.adapter.setSelectedPosition(position);
        fragment.selectedView = fragment.layoutManager.findViewByPosition(position);
        // findViewByPosition returns null when the row isn't laid out, and then only the adapter's
        // selection changes.
        if (fragment.selectedView != null) {
            ((ImageViewBorder) fragment.selectedView.findViewById(R.id.picture_single_show_item_image))
                    .setColor(R.color.picture_image_bg_select);
        }
    }
}
