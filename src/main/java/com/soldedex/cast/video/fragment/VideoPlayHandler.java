/*
 * Handles messages for VideoPlayFragment on the looper the handler was created on. A message with
 * what 0 hides the player's controls, and every other message is ignored.
 */
package com.soldedex.cast.video.fragment;

import android.os.Handler;
import android.os.Message;

class VideoPlayHandler extends Handler {

    final VideoPlayFragment fragment;

    VideoPlayHandler(final VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            default: {
                break;
            }
            case 0: {
                this.fragment.playerView.hideControls();
                break;
            }
        }
    }
}
