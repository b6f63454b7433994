/*
 * Handles message 1 by reading its obj as a host string and asking the application to select the
 * device with that host; all other messages are ignored.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.soldedex.cast.application.StarApplication;

class MainHandler extends Handler {
    final MainFragment fragment;

    MainHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String ip = (String) msg.obj;
            StarApplication.getInstance().selectDeviceByHost(ip);
        }
    }
}
