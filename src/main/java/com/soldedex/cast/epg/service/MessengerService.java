/*
 * Binds clients to a Messenger whose handler is a MessengerHandler, so messages sent through the
 * returned binder reach that handler. The service does no work of its own beyond logging on
 * destroy.
 */
package com.soldedex.cast.epg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * @基本功能: 通过Messenger接收绑定方发来的预约消息，并转发到EventBus。
 */

public class MessengerService extends Service {

    static final String TAG = MessengerService.class.getSimpleName();

    /**
     * Created once per service instance; every bind returns this same binder.
     */
    private Messenger messenger = new Messenger(new MessengerHandler(this));

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
    }
}
