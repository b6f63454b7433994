package com.soldedex.mutilscreen.dlna;

import org.fourthline.cling.d.a.a.c;

class GetMuteAction extends c {
    final RendererController controller;

    GetMuteAction(RendererController controller, org.fourthline.cling.b.d.o service) {
        super(service);
        this.controller = controller;
    }

    @Override
    public void a(org.fourthline.cling.b.a.g invocation,
                              org.fourthline.cling.b.c.k operation, String defaultMsg) {
        // Only message 15 is posted, and ControllerHandler ignores it; the mute value is not
        // passed on.
        controller.handler.sendEmptyMessage(15);
    }
}
