/*
 * Connection step for a RendererController: a ConnectionManager GetProtocolInfo request that
 * records which device answered, then posts 1 on success or 0 on failure to the controller's
 * handler.
 */
package com.soldedex.mutilscreen.dlna;

import org.jupnp.controlpoint.ControlPoint;

/**
 * 记录当前设备标识并向控制器发送结果消息的回调
 *
 */
class TransportSubscription extends org.jupnp.support.connectionmanager.callback.GetProtocolInfo {

    final RendererController controller;

    TransportSubscription(RendererController controller, org.jupnp.model.meta.Service svc,
            ControlPoint controlPoint) {
        super(svc, controlPoint);
        this.controller = controller;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // lastUdn is written before the code is posted, in both outcomes, so callbacks that filter
        // on it accept this device by the time the handler reacts; being static, it is shared by
        // every controller.
        RendererController.lastUdn = invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString();
        controller.handler.sendEmptyMessage(0);
    }

    @Override
    public void received(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.support.model.ProtocolInfos sinkProtocolInfos, org.jupnp.support.model.ProtocolInfos sourceProtocolInfos) {
        RendererController.lastUdn = invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString();
        controller.handler.sendEmptyMessage(1);
    }
}
