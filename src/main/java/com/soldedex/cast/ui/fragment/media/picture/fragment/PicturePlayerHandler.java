/*
 * Handler for the player fragment whose switch names message code 0 but takes no action for it or
 * for any other message.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.os.Handler;
import android.os.Message;

class PicturePlayerHandler extends Handler {
    final PicturePlayerFragment fragment;

    PicturePlayerHandler(PicturePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                break;
            default:
                break;
        }
    }
}
