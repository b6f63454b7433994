/*
 * Slides the control bar out over 400 ms when the view it is attached to, the loading view, is
 * clicked.
 */
package com.soldedex.cast.video.control;

import android.view.View;

class HideBarClickListener implements View.OnClickListener {

    final VideoControlBarManager manager;

    HideBarClickListener(VideoControlBarManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.controlBar.slideControlBar(false, 400L);
    }

}
