package com.soldedex.mutilscreen.dlna;

import org.jupnp.support.avtransport.callback.GetTransportInfo;

class TransportStateSubscription extends GetTransportInfo {

    final RendererController controller;

    TransportStateSubscription(RendererController controller, org.jupnp.model.meta.Service svc) {
        super(svc);
        this.controller = controller;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation subscription,
            org.jupnp.model.message.UpnpResponse variable, String value) {
        // While RendererController.lastUdn is null or differs, both overloads post nothing.
        if (subscription.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString().equals(RendererController.lastUdn)) {
            controller.handler.sendEmptyMessage(15);
        }
    }

    @Override public void received(org.jupnp.model.action.ActionInvocation subscription,
            org.jupnp.support.model.TransportInfo instanceChangeVars) {
        if (subscription.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString().equals(RendererController.lastUdn)) {
            // Code 2 comes from the instance-variable overload and code 15 from the other.
            controller.handler.sendEmptyMessage(2);
        }
    }

}
