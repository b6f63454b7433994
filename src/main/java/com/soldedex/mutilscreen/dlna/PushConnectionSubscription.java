package com.soldedex.mutilscreen.dlna;

import org.fourthline.cling.a.b;
import org.fourthline.cling.d.b.a.a;

/**
 * 图片上屏投屏的 connection 请求回调
 *
 */
class PushConnectionSubscription extends a {

    final ImagePushControl owner;

    PushConnectionSubscription(ImagePushControl owner, org.fourthline.cling.b.d.o svc,
            b controlPoint) {
        super(svc, controlPoint);
        this.owner = owner;
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.b.c.k variable, String value) {
        // Posting 0 makes the handler report result 2, and no further request follows.
        owner.handler.sendEmptyMessage(0);
    }

    @Override public void a(org.fourthline.cling.b.a.g subscription,
            org.fourthline.cling.d.d.j oldStatus, org.fourthline.cling.d.d.j newStatus) {
        // Posting 1 reports result 1 and starts stop(), the first transport request of the push.
        owner.handler.sendEmptyMessage(1);
    }

}
