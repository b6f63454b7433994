package com.soldedex.mutilscreen.dlna;

import android.util.Log;

import org.fourthline.cling.d.a.a.b;
import org.fourthline.cling.d.d.n;

/**
 * 根据查询到的传输状态通知监听器
 *
 */
class PlaybackStateListener extends b {
    final RendererController controller;

    PlaybackStateListener(RendererController controller, org.fourthline.cling.b.d.o svc) {
        super(svc);
        this.controller = controller;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        if (subscription.a().d().k().a().a().a().equals(RendererController.lastValue)) {
            controller.handler.sendEmptyMessage(15);
        }
    }

    @Override public void a(org.fourthline.cling.b.a.g paramGENASubscription,
            org.fourthline.cling.d.d.m paramLastChange) {
        // Ignores events from any subscription other than the one recorded in lastValue.
        if (paramGENASubscription.a().d().k().a().a().a().equals(RendererController.lastValue)) {
            n state = paramLastChange.a(); Log.d(controller.tag, "received: " + state);
            // Only these three states reach the listener. STOPPED and all other states are logged
            // and otherwise ignored.
            if (state == n.NO_MEDIA_PRESENT) {
                // stopped stays true afterwards because this class never resets it. Title and URL
                // go out as empty strings.
                controller.stopped = true;
                if (controller.listener != null) {
                    controller.listener.onMediaChanged("", "", controller.stopped);
                }
            } else if (state == n.PAUSED_PLAYBACK) {
                if (controller.listener != null) {
                    controller.listener.onPaused();
                }
            } else if (state == n.PLAYING) {
                if (controller.listener != null) {
                    controller.listener.onPlaying();
                }
            }
        }
    }
}
