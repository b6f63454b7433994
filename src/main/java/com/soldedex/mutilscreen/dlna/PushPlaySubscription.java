package com.soldedex.mutilscreen.dlna;

/**
 * 图片上屏的请求回调，成功后通知处理器
 *
 */
class PushPlaySubscription extends org.fourthline.cling.d.a.a.d {

    final ImagePushControl owner;

    PushPlaySubscription(ImagePushControl owner, org.fourthline.cling.b.d.o service) {
        super(service);
        this.owner = owner;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        // Posts 16 instead of 12, so no onCommandResult(1) follows.
        owner.handler.sendEmptyMessage(16);
    }

    @Override public  void  a(org.fourthline.cling.b.a.g paramGENASubscription){
        super.a(paramGENASubscription);
        // 12 is the last step, and the handler reports result 1.
        owner.handler.sendEmptyMessage(12);
    }
}
