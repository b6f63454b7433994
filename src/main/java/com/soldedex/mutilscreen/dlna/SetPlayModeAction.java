package com.soldedex.mutilscreen.dlna;

class SetPlayModeAction extends org.fourthline.cling.d.a.a.e {
    final RendererController controller;

    SetPlayModeAction(RendererController controller, org.fourthline.cling.b.d.o service,
                      String playMode) {
        super(service, playMode);
        this.controller = controller;
    }

    /**
     * This override does nothing, so the outcome it receives is never reported to the listener.
     */
    @Override
    public void a(org.fourthline.cling.b.a.g invocation,
                              org.fourthline.cling.b.c.k operation, String defaultMsg) {
    }
}
