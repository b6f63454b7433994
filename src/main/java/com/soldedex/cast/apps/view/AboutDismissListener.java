/*
 * Pauses an ImageCycleView's automatic page turning while a finger is down, and restarts its timer
 * on release or cancel.
 */
package com.soldedex.cast.apps.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指按在轮播图上时停止自动翻页，抬起后重新计时
 */
class AboutDismissListener implements View.OnTouchListener {
    final ImageCycleView cycleView;

    AboutDismissListener(ImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // UP and CANCEL both restart the timer; every other action, including DOWN and each MOVE,
        // stops it again.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            cycleView.resetAutoScroll();
        } else {
            cycleView.stopAutoScroll();
        }
        // Returns false, so the touch is not consumed and the view still gets it for swiping.
        return false;
    }
}
