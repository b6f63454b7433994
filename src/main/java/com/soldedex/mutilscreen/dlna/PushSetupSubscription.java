package com.soldedex.mutilscreen.dlna;

/**
 * 以推送地址和元数据发起请求，成功后通知处理器
 *
 */
class PushSetupSubscription extends org.jupnp.support.avtransport.callback.SetAVTransportURI {

    final ImagePushControl owner;

    PushSetupSubscription(ImagePushControl owner, org.jupnp.model.meta.Service service,
            String uri, String metadata) {
        super(service, uri, metadata);
        this.owner = owner;
    }

    @Override public void failure(org.jupnp.model.action.ActionInvocation invocation,
            org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // Posts 16 instead of 3, so play() is not reached.
        owner.handler.sendEmptyMessage(16);
    }

    @Override public  void success(org.jupnp.model.action.ActionInvocation invocation){
        super.success(invocation);
        // Posting 3 makes the handler call play(), the step after applyMediaUri().
        owner.handler.sendEmptyMessage(3);
    }
}
