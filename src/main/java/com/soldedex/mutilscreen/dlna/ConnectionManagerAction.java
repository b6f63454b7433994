package com.soldedex.mutilscreen.dlna;

import org.fourthline.cling.a.b;
import org.fourthline.cling.d.b.a.a;

class ConnectionManagerAction extends a {
    final RendererController controller;

    ConnectionManagerAction(RendererController controller, org.fourthline.cling.b.d.o service, b controlPoint) {
        super(service, controlPoint);
        this.controller = controller;
    }

    @Override
    public void a(org.fourthline.cling.b.a.g invocation, org.fourthline.cling.b.c.k operation, String defaultMsg) {
        // The value read from invocation goes into the static lastValue, shared by every
        // controller, before command result 2 is reported.
        RendererController.lastValue = invocation.a().d().k().a().a().a();
        if (controller.listener != null) {
            controller.listener.onCommandResult(2);
        }
    }

    @Override
    public void a(org.fourthline.cling.b.a.g invocation, org.fourthline.cling.d.d.j oldVal, org.fourthline.cling.d.d.j newVal) {
        RendererController.lastValue = invocation.a().d().k().a().a().a();
        // Message 1 makes ControllerHandler call stop() on this controller.
        controller.handler.sendEmptyMessage(1);
    }
}
