package com.soldedex.cast.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldedex.cast.application.StarApplication;

/**
 * Receives "com.soldedex.dlna.BROADCAST_DLNA_DEVICE_CHANGE" (a DLNA device was selected or
 * dropped): keeps the activity's UPnP service in step and lets the pages refresh their banners,
 * the same way a connection change does in onMuteState.
 */
class DeviceChangeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    DeviceChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.upnpService = StarApplication.getInstance().upnpService;
        activity.handler.sendEmptyMessage(1);
        for (MainActivity.KeyListener listener : activity.keyListeners) {
            if (listener != null) {
                listener.onNetworkChanged(MainActivity.isNetworkOnline());
            }
        }
    }
}
