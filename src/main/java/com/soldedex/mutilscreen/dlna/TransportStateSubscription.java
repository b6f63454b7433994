package com.soldedex.mutilscreen.dlna;

import org.fourthline.cling.d.a.a.b;

class TransportStateSubscription extends b {

    final RendererController controller;

    TransportStateSubscription(RendererController controller, org.fourthline.cling.b.d.o svc) {
        super(svc);
        this.controller = controller;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        // While RendererController.lastValue is null or differs, both overloads post nothing.
        if (subscription.a().d().k().a().a().a().equals(RendererController.lastValue)) {
            controller.handler.sendEmptyMessage(15);
        }
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.d.d.m instanceChangeVars) {
        if (subscription.a().d().k().a().a().a().equals(RendererController.lastValue)) {
            // Code 2 comes from the instance-variable overload and code 15 from the other.
            controller.handler.sendEmptyMessage(2);
        }
    }

}
