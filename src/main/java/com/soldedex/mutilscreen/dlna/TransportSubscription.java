package com.soldedex.mutilscreen.dlna;

import org.fourthline.cling.a.b;

/**
 * 记录当前设备标识并向控制器发送结果消息的回调
 *
 */
class TransportSubscription extends org.fourthline.cling.d.b.a.a {

    final RendererController controller;

    TransportSubscription(RendererController controller, org.fourthline.cling.b.d.o svc,
            b controlPoint) {
        super(svc, controlPoint);
        this.controller = controller;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        // Stores the identifier that LastChangeListener, TransportStateSubscription and
        // PlaybackStateListener compare against. They act only on events that match it.
        RendererController.lastValue = subscription.a().d().k().a().a().a();
        controller.handler.sendEmptyMessage(0);
    }

    @Override
    public void a(org.fourthline.cling.b.a.g paramGENASubscription,
            org.fourthline.cling.d.d.j oldStatus, org.fourthline.cling.d.d.j newStatus) {
        RendererController.lastValue = paramGENASubscription.a().d().k().a().a().a();
        // Code 1 here and code 0 in the other overload let the handler tell the two apart.
        controller.handler.sendEmptyMessage(1);
    }
}
