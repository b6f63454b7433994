/*
 * Queries AVTransport transport info for a RendererController and turns the answer into a handler
 * code, accepting only the device whose UDN matches RendererController.lastUdn. The reported state
 * itself is not read; only whether the query succeeded matters.
 */
package com.soldedex.mutilscreen.dlna;

import org.jupnp.support.avtransport.callback.GetTransportInfo;

class TransportStateSubscription extends GetTransportInfo {

    final RendererController controller;

    TransportStateSubscription(RendererController controller, org.jupnp.model.meta.Service svc) {
        super(svc);
        this.controller = controller;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // While RendererController.lastUdn is null or differs, both overloads post nothing.
        if (invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString().equals(RendererController.lastUdn)) {
            controller.handler.sendEmptyMessage(15);
        }
    }

    @Override public void received(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.support.model.TransportInfo transportInfo) {
        // lastUdn is static, so a match depends on whichever controller's connection step last set
        // it.
        if (invocation.getAction().getService().getDevice().getIdentity().getUdn().getIdentifierString().equals(RendererController.lastUdn)) {
            // Code 2 comes from the transport-info overload and code 15 from the other.
            controller.handler.sendEmptyMessage(2);
        }
    }

}
