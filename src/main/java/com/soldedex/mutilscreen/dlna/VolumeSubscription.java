/*
 * Sends AVTransport Stop for a RendererController; success posts nothing, and only a failure
 * reaches the controller's handler, as code 15.
 */
package com.soldedex.mutilscreen.dlna;

/**
 * 失败时通知控制器
 *
 */
class VolumeSubscription extends org.jupnp.support.avtransport.callback.Stop {

    final RendererController controller;

    VolumeSubscription(RendererController controller, org.jupnp.model.meta.Service service) {
        super(service);
        this.controller = controller;
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation,
                                              org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        controller.handler.sendEmptyMessage(15);
    }
}
