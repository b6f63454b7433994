package com.soldedex.mutilscreen.dlna;

class MediaStateSubscription extends org.fourthline.cling.d.a.a.d {

    final RendererController controller;

    MediaStateSubscription(RendererController controller, org.fourthline.cling.b.d.o svc) {
        super(svc);
        this.controller = controller;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        // Posts 16, unlike the 12 and 13 sent by the other overload.
        controller.handler.sendEmptyMessage(16);
    }

    @Override public  void  a(org.fourthline.cling.b.a.g paramGENASubscription){
        super.a(paramGENASubscription);
        // The superclass runs first, then 12 is posted before 13.
        controller.handler.sendEmptyMessage(12);
        controller.handler.sendEmptyMessage(13);
    }
}
