/*
 * Receives the alarm broadcasts registered by AlarmHelper and forwards each intent to the helper's
 * callback, skipping it when no callback was given.
 */
package com.soldedex.cast.video.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmReceiver extends BroadcastReceiver {


    final AlarmHelper helper;

    AlarmReceiver(AlarmHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (helper.callback != null) helper.callback.handle(intent);
    }

}
