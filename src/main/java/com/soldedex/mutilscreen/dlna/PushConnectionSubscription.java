/*
 * First step of an image push: a ConnectionManager GetProtocolInfo request whose outcome decides
 * whether the chain goes on.
 */
package com.soldedex.mutilscreen.dlna;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.support.connectionmanager.callback.GetProtocolInfo;

/**
 * 图片上屏投屏的 connection 请求回调
 *
 */
class PushConnectionSubscription extends GetProtocolInfo {

    final ImagePushControl owner;

    PushConnectionSubscription(ImagePushControl owner, org.jupnp.model.meta.Service svc,
            ControlPoint controlPoint) {
        super(svc, controlPoint);
        this.owner = owner;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // Code 0 makes the handler report result 2 and ends the chain; on success the returned
        // protocol lists are not inspected.
        owner.handler.sendEmptyMessage(0);
    }

    @Override public void received(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.support.model.ProtocolInfos sinkProtocolInfos, org.jupnp.support.model.ProtocolInfos sourceProtocolInfos) {
        // Posting 1 reports result 1 and starts checkTransportInfo(), the first transport request
        // of the push.
        owner.handler.sendEmptyMessage(1);
    }

}
