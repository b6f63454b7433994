/*
 * Sends AVTransport Stop for ImagePushControl.stop(); success posts nothing, and the failure code
 * 15 has no branch in ImagePushHandler, so neither outcome reaches the callback.
 */
package com.soldedex.mutilscreen.dlna;

/**
 * 图片上屏投屏的请求回调，失败时通知处理器
 *
 */
class PushSeekSubscription extends org.jupnp.support.avtransport.callback.Stop {

    final ImagePushControl owner;

    PushSeekSubscription(ImagePushControl owner, org.jupnp.model.meta.Service svc) {
        super(svc);
        this.owner = owner;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        owner.handler.sendEmptyMessage(15);
    }
}
