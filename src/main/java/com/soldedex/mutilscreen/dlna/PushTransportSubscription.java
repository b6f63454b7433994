package com.soldedex.mutilscreen.dlna;

import org.jupnp.support.avtransport.callback.GetTransportInfo;

/**
 * 查询图片上屏投屏的 transport 的状态。
 *
 */
class PushTransportSubscription extends GetTransportInfo {

    final ImagePushControl owner;

    PushTransportSubscription(ImagePushControl owner, org.jupnp.model.meta.Service svc) {
        super(svc);
        this.owner = owner;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // Posts 16 instead of 2, so applyMediaUri() is not started.
        owner.handler.sendEmptyMessage(16);
    }

    @Override public void received(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.support.model.TransportInfo transportInfo) {
        // Posting 2 makes the handler call applyMediaUri() with the stored URL and metadata.
        owner.handler.sendEmptyMessage(2);
    }

}
