package com.soldedex.mutilscreen.dlna;

class MediaStateSubscription extends org.jupnp.support.avtransport.callback.Play {

    final RendererController controller;

    MediaStateSubscription(RendererController controller, org.jupnp.model.meta.Service svc) {
        super(svc);
        this.controller = controller;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // Posts 0, unlike the 12 and 13 sent by the other overload, so the handler reports
        // result 0, a failed push.
        controller.handler.sendEmptyMessage(0);
    }

    @Override public  void success(org.jupnp.model.action.ActionInvocation invocation){
        super.success(invocation);
        // The superclass runs first, then 12 is posted before 13.
        controller.handler.sendEmptyMessage(12);
        controller.handler.sendEmptyMessage(13);
    }
}
