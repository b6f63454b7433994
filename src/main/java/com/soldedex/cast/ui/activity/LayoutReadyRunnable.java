/*
 * Posted to the content view in onCreate; once it runs, onGlobalLayout starts comparing heights.
 */
package com.soldedex.cast.ui.activity;

class LayoutReadyRunnable implements Runnable {

    final MainActivity activity;

    LayoutReadyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.layoutReady = true;
    }

}
