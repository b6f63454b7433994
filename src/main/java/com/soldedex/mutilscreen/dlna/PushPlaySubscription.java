/*
 * Last step of an image push: the AVTransport Play action, whose outcome becomes a result code for
 * ImagePushControl's callback.
 */
package com.soldedex.mutilscreen.dlna;

/**
 * 图片上屏的请求回调，成功后通知处理器
 *
 */
class PushPlaySubscription extends org.jupnp.support.avtransport.callback.Play {

    final ImagePushControl owner;

    PushPlaySubscription(ImagePushControl owner, org.jupnp.model.meta.Service service) {
        super(service);
        this.owner = owner;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // Posts 0 instead of 12, so the handler reports result 2, a failed push.
        owner.handler.sendEmptyMessage(0);
    }

    @Override public  void success(org.jupnp.model.action.ActionInvocation invocation){
        super.success(invocation);
        // Code 12 reports result 1 a second time, after the one sent when the connection step
        // succeeded.
        owner.handler.sendEmptyMessage(12);
    }
}
