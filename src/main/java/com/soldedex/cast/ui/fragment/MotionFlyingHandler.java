/*
 * Message 1 sets the mode to 0 and message 2 sets it to 1; any other code leaves it unchanged.
 * Because flyMode is static, the change reaches every FlyingRemoteFragment.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Maps messages to FlyingRemoteFragment.flyMode.
 */
class MotionFlyingHandler extends Handler {
    final MotionFlyingFragment fragment;

    MotionFlyingHandler(MotionFlyingFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            FlyingRemoteFragment.flyMode = 0;
        } else if (msg.what == 2) {
            FlyingRemoteFragment.flyMode = 1;
        }

    }
}
