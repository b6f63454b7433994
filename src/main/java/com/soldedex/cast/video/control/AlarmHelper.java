/*
 * Schedules repeating wake-up broadcasts through AlarmManager, each keyed by an action name, and
 * routes them to one AlarmCallback. schedule creates the PendingIntent, arms the alarm and
 * registers the shared AlarmReceiver for that action; cancelAll cancels every stored PendingIntent
 * and unregisters the receiver.
 */
package com.soldedex.cast.video.control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.ArrayMap;

public class AlarmHelper {


    public interface AlarmCallback {
        void handle(Intent i);
    }

    AlarmCallback callback;
    /**
     * Guards cancelAll so unregisterReceiver runs only while schedule has left the receiver
     * registered.
     */
    private boolean registered;
    private ArrayMap<String, PendingIntent> pendingIntents;

    private BroadcastReceiver receiver = new AlarmReceiver(this);

    public AlarmHelper() {
        pendingIntents = new ArrayMap<>();
    }

    public AlarmHelper(AlarmCallback callback) {
        this.callback = callback;
        pendingIntents = new ArrayMap<>();
    }

    public void schedule(Context context, String name, long time, long interval) {
        Intent i = new Intent();
        i.setAction(name);

        // The request code is always 1, but the action differs per name, so each name gets its own
        // PendingIntent; FLAG_CANCEL_CURRENT replaces an earlier one for the same name.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, i, PendingIntent.FLAG_CANCEL_CURRENT);

        pendingIntents.put(name, pi);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, time, interval, pi);
        }

        registered = true;

        context.registerReceiver(receiver, new IntentFilter(name));
    }

    public void cancelAll(Context context) {
        for (String key : pendingIntents.keySet()) {
            PendingIntent intent = pendingIntents.get(key);
            if (intent != null) {
                intent.cancel();
            }
        }
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}
