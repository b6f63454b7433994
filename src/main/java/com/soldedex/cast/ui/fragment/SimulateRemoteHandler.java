/*
 * Sends an APP_KEY_SYN key with a DOWN action through SimulateRemoteFragment each time a
 * synKeyWhat message is handled. Every message is first passed to Handler's default handling, and
 * other codes do nothing further.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.remote.net.TouchAction;

    class SimulateRemoteHandler extends Handler {
        private final SimulateRemoteFragment outer;

        SimulateRemoteHandler(SimulateRemoteFragment outer) {
            super();
            this.outer = outer;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SimulateRemoteFragment.synKeyWhat:
                    outer.sendKey(RemoteKey.APP_KEY_SYN, TouchAction.DOWN);
                    break;

            }
        }
    }
