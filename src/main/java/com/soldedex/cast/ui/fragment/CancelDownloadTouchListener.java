/*
 * Touch listener that posts message 4 to the AboutFragment's messageHandler when the finger is
 * released; it returns false, so the view still handles the touch itself.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class CancelDownloadTouchListener implements View.OnTouchListener {
    final AboutFragment fragment;

    CancelDownloadTouchListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("cxm", "cancelDownloadingClick");
            fragment.messageHandler.sendEmptyMessage(4);
        }
        return false;
    }
}
