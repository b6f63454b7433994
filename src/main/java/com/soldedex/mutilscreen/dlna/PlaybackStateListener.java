/*
 * Maps a renderer's reported transport state onto listener calls for the RendererController that
 * created it, and posts 15 to that controller's handler when the query fails for the current
 * device.
 */
package com.soldedex.mutilscreen.dlna;

import android.util.Log;

import org.jupnp.support.avtransport.callback.GetTransportInfo;
import org.jupnp.support.model.TransportState;

/**
 * 根据查询到的传输状态通知监听器
 *
 */
class PlaybackStateListener extends GetTransportInfo {
    final RendererController controller;

    PlaybackStateListener(RendererController controller, org.jupnp.model.meta.Service svc) {
        super(svc);
        this.controller = controller;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // A failure from any other device, or while lastUdn is null, posts nothing.
        if (invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString().equals(RendererController.lastUdn)) {
            controller.handler.sendEmptyMessage(15);
        }
    }

    @Override public void received(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.support.model.TransportInfo transportInfo) {
        // Ignores events from any renderer other than the one recorded in lastUdn.
        if (invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString().equals(RendererController.lastUdn)) {
            TransportState state = transportInfo.getCurrentTransportState(); Log.d(controller.tag, "received: " + state);
            // Only three states lead anywhere: NO_MEDIA_PRESENT sets stopped and sends empty
            // strings for time and URI, PAUSED_PLAYBACK calls onPaused and PLAYING calls
            // onPlaying; STOPPED and any other state are dropped.
            if (state == TransportState.NO_MEDIA_PRESENT) {
                controller.stopped = true;
                if (controller.listener != null) {
                    controller.listener.onMediaChanged("", "", controller.stopped);
                }
            } else if (state == TransportState.PAUSED_PLAYBACK) {
                if (controller.listener != null) {
                    controller.listener.onPaused();
                }
            } else if (state == TransportState.PLAYING) {
                if (controller.listener != null) {
                    controller.listener.onPlaying();
                }
            }
        }
    }
}
