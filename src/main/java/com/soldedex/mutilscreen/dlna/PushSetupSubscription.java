package com.soldedex.mutilscreen.dlna;

/**
 * 以推送地址和元数据发起请求，成功后通知处理器
 *
 */
class PushSetupSubscription extends org.fourthline.cling.d.a.a.f {

    final ImagePushControl owner;

    PushSetupSubscription(ImagePushControl owner, org.fourthline.cling.b.d.o service,
            String uri, String metadata) {
        super(service, uri, metadata);
        this.owner = owner;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        // Posts 16 instead of 3, so pause() is not reached.
        owner.handler.sendEmptyMessage(16);
    }

    @Override public  void  a(org.fourthline.cling.b.a.g paramGENASubscription){
        super.a(paramGENASubscription);
        // Posting 3 makes the handler call pause(), the step after play().
        owner.handler.sendEmptyMessage(3);
    }
}
