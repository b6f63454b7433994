/*
 * Runs RendererController work on the handler's looper thread, turning most message codes into one
 * controller call or one listener result. Message 13 forms a one-second polling loop that keeps
 * itself going only while the controller is not stopped.
 */
package com.soldedex.mutilscreen.dlna;

import android.os.Handler;
import android.os.Message;

/**
 * Message codes: 0 and 12 report command results 0 and 1, 1 checks the transport info, 2 applies
 * the media URI, 3 starts playback, and 13 polls position.
 */
class ControllerHandler extends Handler {
    final RendererController controller;

    ControllerHandler(RendererController controller) {
        this.controller = controller;
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            controller.checkTransportInfo();
        } else if (msg.what == 0) {
            if (controller.listener != null) {
                controller.listener.onCommandResult(0);
            }
        } else if (msg.what == 2) {
            controller.applyMediaUri();
        } else if (msg.what == 3) {
            // Pending polls are cleared before play(), so play() starts with no position poll
            // queued.
            controller.handler.removeMessages(13);
            controller.play();
        } else if (msg.what == 12) {
            if (controller.listener != null) {
                controller.listener.onCommandResult(1);
            }
        } else if (msg.what == 15) {
            // mute result needs no handling
        } else if (msg.what == 13) {
            controller.getPositionInfo();
            // Position is queried on every tick, even when stopped; only the transport query and
            // the rescheduling depend on stopped, so setting it to true ends the loop after the
            // current tick.
            if (!controller.stopped)
            {
                controller.getTransportInfo();
                // Removing before re-posting keeps at most one poll queued, so a second poll
                // started elsewhere cannot double the one-second rate.
                controller.handler.removeMessages(13);
                controller.handler.sendEmptyMessageDelayed(13, 1000L);
            }
        }
    }
}
