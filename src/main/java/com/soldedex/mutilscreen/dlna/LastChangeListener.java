package com.soldedex.mutilscreen.dlna;

import org.fourthline.cling.d.a.a.a;
import org.fourthline.cling.d.d.n;

/**
 * 根据状态变化更新控制器的传输状态并通知监听器
 *
 */
class LastChangeListener extends a {

    final RendererController controller;

    LastChangeListener(RendererController controller, org.fourthline.cling.b.d.o svc) {
        super(svc);
        this.controller = controller;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
    }

    @Override public void a(org.fourthline.cling.b.a.g paramGENASubscription,
            org.fourthline.cling.d.d.g paramLastChange) {
        // 只处理当前设备的状态变化
        if (paramGENASubscription.a().d().k().a().a().a().equals(RendererController.lastValue)) {
            // The state is read from the end of the change text. It counts only when that text
            // contains currentUri, and while currentUri is null nothing is updated.
            String lastValue = paramLastChange.c();
            if (RendererController.currentUri != null) {
                if (lastValue.contains(RendererController.currentUri)) {
                    // stopped is set here but never cleared. PLAYING changes only transportState.
                    if (lastValue.endsWith(n.STOPPED.toString())) {
                        controller.stopped = true;
                        controller.transportState = n.STOPPED;
                    } else if (lastValue.endsWith(n.NO_MEDIA_PRESENT.toString())) {
                        controller.stopped = true;
                        controller.transportState = n.NO_MEDIA_PRESENT;
                    } else if (lastValue.endsWith(n.PLAYING.toString())) {
                        controller.transportState = n.PLAYING;
                    }
                }
            }
            // The listener is told even when no state matched, with whatever stopped and
            // transportState already held.
            if (controller.listener != null) {
                controller.listener.onMediaChanged(paramLastChange.d(),
                        paramLastChange.c(), controller.stopped);
                controller.listener.onTransportStateChanged(paramLastChange.c(),
                        controller.transportState);
            }
        }
    }
}
