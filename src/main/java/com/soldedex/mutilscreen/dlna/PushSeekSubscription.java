package com.soldedex.mutilscreen.dlna;

/**
 * 图片上屏投屏的请求回调，失败时通知处理器
 *
 */
class PushSeekSubscription extends org.fourthline.cling.d.a.a.g {

    final ImagePushControl owner;

    PushSeekSubscription(ImagePushControl owner, org.fourthline.cling.b.d.o svc) {
        super(svc);
        this.owner = owner;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        // Posts 15. This request is what DlnaManager.stop() issues for image push.
        owner.handler.sendEmptyMessage(15);
    }
}
