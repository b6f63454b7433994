package com.soldedex.mutilscreen.dlna;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.support.connectionmanager.callback.GetProtocolInfo;

class ConnectionManagerAction extends GetProtocolInfo {
    final RendererController controller;

    ConnectionManagerAction(RendererController controller, org.jupnp.model.meta.Service service, ControlPoint controlPoint) {
        super(service, controlPoint);
        this.controller = controller;
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // The value read from invocation goes into the static lastUdn, shared by every
        // controller, before command result 2 is reported.
        RendererController.lastUdn = invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString();
        if (controller.listener != null) {
            controller.listener.onCommandResult(2);
        }
    }

    @Override
    public void received(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.support.model.ProtocolInfos sinkProtocolInfos, org.jupnp.support.model.ProtocolInfos sourceProtocolInfos) {
        RendererController.lastUdn = invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString();
        // Message 1 makes ControllerHandler call checkTransportInfo() on this controller.
        controller.handler.sendEmptyMessage(1);
    }
}
