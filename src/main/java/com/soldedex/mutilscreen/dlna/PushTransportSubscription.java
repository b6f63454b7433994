package com.soldedex.mutilscreen.dlna;

import org.fourthline.cling.d.a.a.b;

/**
 * 查询图片上屏投屏的 transport 的状态。
 *
 */
class PushTransportSubscription extends b {

    final ImagePushControl owner;

    PushTransportSubscription(ImagePushControl owner, org.fourthline.cling.b.d.o svc) {
        super(svc);
        this.owner = owner;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        // Posts 16 instead of 2, so play() is not started.
        owner.handler.sendEmptyMessage(16);
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.d.d.m instanceChangeVars) {
        // Posting 2 makes the handler call play() with the stored URL and metadata.
        owner.handler.sendEmptyMessage(2);
    }

}
