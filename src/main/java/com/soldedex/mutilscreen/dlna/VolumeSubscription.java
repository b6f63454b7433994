package com.soldedex.mutilscreen.dlna;

/**
 * 失败时通知控制器
 *
 */
class VolumeSubscription extends org.fourthline.cling.d.a.a.g {

    final RendererController controller;

    VolumeSubscription(RendererController controller, org.fourthline.cling.b.d.o service) {
        super(service);
        this.controller = controller;
    }

    @Override
    public void a(org.fourthline.cling.b.a.g subscription,
                                              org.fourthline.cling.b.c.k variable, String value) {
        // This is the only override, and it posts 15.
        controller.handler.sendEmptyMessage(15);
    }
}
