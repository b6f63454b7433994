/*
 * Binding callback for DlnaSearchService. On connect it keeps the local binder in MainActivity,
 * which restartDlnaSearch and onDestroy test for null. On disconnect it clears both the binder and
 * the UPnP service reference.
 */
package com.soldedex.cast.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soldedex.cast.ui.service.DlnaSearchService;

class DlnaServiceConnection implements ServiceConnection {

    final MainActivity activity;

    DlnaServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.dlnaBinder = null;
        activity.upnpService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.dlnaBinder = (DlnaSearchService.LocalBinder) service;
    }

}
