package com.soldedex.mutilscreen.dlna;

/**
 * 以地址和元数据发起请求，成功后通知控制器
 *
 */
class RenderingSubscription extends org.fourthline.cling.d.a.a.f {
    final RendererController controller;

    RenderingSubscription(RendererController controller, org.fourthline.cling.b.d.o service,
            String uri, String metadata) {
        // uri and metadata go straight to the superclass, and nothing here checks them for null or
        // empty.
        super(service, uri, metadata);
        this.controller = controller;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        controller.handler.sendEmptyMessage(15);
    }

    @Override public  void  a(org.fourthline.cling.b.a.g paramGENASubscription){
        super.a(paramGENASubscription);
        // Posts 3 only after the superclass has handled the event.
        controller.handler.sendEmptyMessage(3);
    }
}
