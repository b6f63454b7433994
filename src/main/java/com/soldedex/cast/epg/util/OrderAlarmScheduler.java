/*
 * Arms and cancels exact wake-up alarms that broadcast "com.soldedex.epg.order" to this package
 * with the order serialized as JSON, one alarm slot per program id. OrderReceiver calls
 * scheduleOrder again each time it fires, which yields a 15-minute reminder and then a 1-minute
 * reminder.
 */
package com.soldedex.cast.epg.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.soldedex.cast.epg.entity.OrderEvent;

public class OrderAlarmScheduler {

    public static void scheduleOrder(Context context, OrderEvent orderEvent){
        Intent intent = new Intent();
        intent.setAction("com.soldedex.epg.order");
        intent.setPackage(context.getPackageName());
        Gson gson = new Gson();
        intent.putExtra("orderevent", gson.toJson(orderEvent));
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // The program id is the request code, so each program has its own PendingIntent, and
        // rescheduling replaces its extras and time; orderEvent must not be null.
        PendingIntent operation = PendingIntent.getBroadcast(context, orderEvent.getProgramId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long triggerTime = 0;

        long delay = orderEvent.getStartTime() - System.currentTimeMillis();

        // Remind 15 minutes before start, or 1 minute before when less than 15 minutes remain
        if (delay >= 15 * 60 * 1000) {
            triggerTime = orderEvent.getStartTime() - 15 * 60 * 1000;
        } else if (delay >= 1 * 60 * 1000 && delay < 15 * 60 * 1000) {
            triggerTime = orderEvent.getStartTime() - 1 * 60 * 1000;
        }

        if (triggerTime > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            }else{
                am.set(AlarmManager.RTC_WAKEUP, triggerTime, operation);
            }
        }
    }

    /**
     * Matches the scheduled alarm by action, package and program-id request code; extras are not
     * compared.
     */
    public static void cancelOrder(Context context, int programId){
        Intent intent = new Intent();
        intent.setAction("com.soldedex.epg.order");
        intent.setPackage(context.getPackageName());

        PendingIntent operation = PendingIntent.getBroadcast(context, programId, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        am.cancel(operation);
    }
}
