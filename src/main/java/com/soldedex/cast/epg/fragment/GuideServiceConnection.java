/*
 * When the service connects, wraps its binder in a Messenger and stores it in the fragment's
 * messenger field. A disconnect leaves that field as it was.
 */
package com.soldedex.cast.epg.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class GuideServiceConnection implements ServiceConnection {
    final GuideFragment fragment;

    GuideServiceConnection(GuideFragment guideFragment) {
        this.fragment = guideFragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        fragment.messenger = new Messenger(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
