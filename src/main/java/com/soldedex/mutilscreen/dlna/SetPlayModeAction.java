/*
 * Lets RendererController.seek send a Seek to the given target on the AVTransport service; failure
 * is swallowed, with no message posted and no listener told.
 */
package com.soldedex.mutilscreen.dlna;

class SetPlayModeAction extends org.jupnp.support.avtransport.callback.Seek {
    final RendererController controller;

    SetPlayModeAction(RendererController controller, org.jupnp.model.meta.Service service,
                      String target) {
        super(service, target);
        this.controller = controller;
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation,
                              org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
    }
}
