/*
 * Sets the AVTransport URI and metadata for a RendererController and reports the outcome to that
 * controller's handler: 3 on success, 15 on failure.
 */
package com.soldedex.mutilscreen.dlna;

/**
 * 以地址和元数据发起请求，成功后通知控制器
 *
 */
class RenderingSubscription extends org.jupnp.support.avtransport.callback.SetAVTransportURI {
    final RendererController controller;

    RenderingSubscription(RendererController controller, org.jupnp.model.meta.Service service,
            String uri, String metadata) {
        super(service, uri, metadata);
        this.controller = controller;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        controller.handler.sendEmptyMessage(15);
    }

    @Override public  void success(org.jupnp.model.action.ActionInvocation invocation){
        // The library's own success handling runs before the code is posted.
        super.success(invocation);
        controller.handler.sendEmptyMessage(3);
    }
}
