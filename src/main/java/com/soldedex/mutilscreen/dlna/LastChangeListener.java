/*
 * Reads a renderer's position info and, for the device in RendererController.lastUdn, updates the
 * controller's state and forwards position and state to its listener. The transport state is
 * inferred from the end of the track URI.
 */
package com.soldedex.mutilscreen.dlna;

import org.jupnp.support.avtransport.callback.GetPositionInfo;
import org.jupnp.support.model.TransportState;

/**
 * 根据状态变化更新控制器的传输状态并通知监听器
 *
 */
class LastChangeListener extends GetPositionInfo {

    final RendererController controller;

    LastChangeListener(RendererController controller, org.jupnp.model.meta.Service svc) {
        super(svc);
        this.controller = controller;
    }

    /**
     * Failures are dropped: no code is posted and the listener hears nothing.
     */
    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
    }

    @Override public void received(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.support.model.PositionInfo positionInfo) {
        // 只处理当前设备的状态变化
        if (invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString().equals(RendererController.lastUdn)) {
            String trackUri = positionInfo.getTrackURI();
            if (RendererController.currentUri != null) {
                // State changes only when currentUri is set and the track URI contains it; a
                // matching URI ending in the STOPPED state's string sets stopped and STOPPED,
                // while PLAYING changes only transportState.
                if (trackUri.contains(RendererController.currentUri)) {
                    if (trackUri.endsWith(TransportState.STOPPED.toString())) {
                        controller.stopped = true;
                        controller.transportState = TransportState.STOPPED;
                    } else if (trackUri.endsWith(TransportState.NO_MEDIA_PRESENT.toString())) {
                        controller.stopped = true;
                        controller.transportState = TransportState.NO_MEDIA_PRESENT;
                    } else if (trackUri.endsWith(TransportState.PLAYING.toString())) {
                        controller.transportState = TransportState.PLAYING;
                    }
                }
            }
            // The listener is told even when the URI did not match, with the controller's current
            // values.
            if (controller.listener != null) {
                controller.listener.onMediaChanged(positionInfo.getRelTime(),
                        positionInfo.getTrackURI(), controller.stopped);
                controller.listener.onTransportStateChanged(positionInfo.getTrackURI(),
                        controller.transportState);
            }
        }
    }
}
