/*
 * On message 0, marks the device list as visible in GlobalState and stops the logo shadow's
 * automatic wave. It then switches SlideFragment to a DeviceListContainFragment, building a fresh
 * one for each message. Every other code is ignored.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.soldedex.cast.util.GlobalState;

class SlideHandler extends Handler {
    private final SlideFragment outer;

    SlideHandler(SlideFragment outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:

                GlobalState.deviceListVisible = true;
                DeviceListContainFragment fragment = new DeviceListContainFragment();
                outer.logoShadow.setAutoWave(false);
                outer.switchFragment(fragment);

                break;
            default:
                break;
        }
    }
}
