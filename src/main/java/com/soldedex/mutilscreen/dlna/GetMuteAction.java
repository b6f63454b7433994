/*
 * Sends the AVTransport Pause action through jupnp's Pause callback for
 * RendererController.pause(); on failure it posts message 15, which ControllerHandler ignores.
 */
package com.soldedex.mutilscreen.dlna;

import org.jupnp.support.avtransport.callback.Pause;

class GetMuteAction extends Pause {
    final RendererController controller;

    GetMuteAction(RendererController controller, org.jupnp.model.meta.Service service) {
        super(service);
        this.controller = controller;
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation,
                              org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        controller.handler.sendEmptyMessage(15);
    }
}
