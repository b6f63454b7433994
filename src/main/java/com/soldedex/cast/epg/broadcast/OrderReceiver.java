/*
 * Receives a program-reminder alarm, turns its JSON extra back into an order, arms the following
 * reminder through OrderAlarmScheduler, then posts a system notification keyed by program id. When
 * the app is in the foreground, a NotifyEvent is posted on the default EventBus; otherwise tapping
 * the notification opens BootActivity. Once the reminder that fires one minute before start has
 * been handled, the order is deleted from both the persisted "orderlist" and the static list held
 * by GuideFragment, so the stored and in-memory copies stay in step.
 */
package com.soldedex.cast.epg.broadcast;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.soldedex.cast.R;
import com.soldedex.cast.epg.entity.NotifyEvent;
import com.soldedex.cast.epg.entity.OrderEvent;
import com.soldedex.cast.epg.fragment.GuideFragment;
import com.soldedex.cast.epg.util.OrderAlarmScheduler;
import com.soldedex.cast.epg.util.SharedPrefsHelper;
import com.soldedex.cast.ui.activity.BootActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the "com.soldedex.epg.order" alarm. It re-arms the next reminder, shows a notification
 * and drops the order once its last reminder has fired.
 */
public class OrderReceiver extends BroadcastReceiver {
    private static final String TAG = OrderReceiver.class.getSimpleName();
    /**
     * Re-created on each removeOrder call, so it holds no state between broadcasts.
     */
    private SharedPrefsHelper prefsHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is the Gson JSON that OrderAlarmScheduler.scheduleOrder writes under the same
        // key.
        String data = intent.getStringExtra("orderevent");
        Gson gson = new Gson();
        OrderEvent orderEvent = gson.fromJson(data, OrderEvent.class);

        // Schedules the next reminder (one minute before start) if there is still time for it
        OrderAlarmScheduler.scheduleOrder(context, orderEvent);

        if (orderEvent != null) {
            // The program id doubles as the notification id, so a second reminder for the same
            // program replaces the first instead of stacking.
            int notifyId = orderEvent.getProgramId();
            String channelName = orderEvent.getChannelName();
            String programName = orderEvent.getProgramName();
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
            final Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.small_icon)
                    .setContentTitle(channelName)
                    .setContentText(programName)
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true);
            final Notification notification = builder.getNotification();
            // Sound, vibration and lights are OR-ed into the defaults bit mask, so adding one
            // keeps the others.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            if (!isAppOnForeground(context)) {
                Intent pendingIntent = new Intent(context, BootActivity.class);
                notification.contentIntent = PendingIntent.getActivity(context, 0, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // In the foreground the content intent wraps an empty Intent, and the channel,
                // program and platform details reach the app through the posted NotifyEvent
                // instead.
                notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);

                NotifyEvent notifyEvent = new NotifyEvent(channelName, programName, orderEvent.getPlatformInfosList());
                EventBus.getDefault().post(notifyEvent);
            }

            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notifyId, notification);

            List<OrderEvent> orderEvents = GuideFragment.orderEvents;
            // True only when start is at most one minute away, that is, the final reminder: for a
            // 20:00 start the 19:45 alarm leaves the order in place, while the 19:59 alarm removes
            // it.
            if ((orderEvent.getStartTime() - 1 * 60 * 1000) <= System.currentTimeMillis()) {
                System.out.println("GuideFragment OrderReceiver remove");
                removeOrder(context, notifyId);

                if (orderEvents != null && orderEvents.size() > 0) {
                    // Walks backwards so removing index i does not shift the entries still to be
                    // checked; every entry with a matching id is removed.
                    for (int i = orderEvents.size() - 1; i >= 0; i--) {
                        OrderEvent event = orderEvents.get(i);

                        if (event.getProgramId() == notifyId) {
                            orderEvents.remove(i);
                        }
                    }
                }
            }
        }

    }

    /**
     * Rewrites the "orderlist" entry of the "castepg" preferences without the given program;
     * because saveList clears the file first, only this list survives the write.
     */
    private void removeOrder(Context context, int programId) {
        prefsHelper = new SharedPrefsHelper(context, "castepg");
        List<OrderEvent> orderEvents = prefsHelper.loadList("orderlist", OrderEvent.class);

        for (int i = orderEvents.size() - 1; i >= 0; i--) {

            OrderEvent event = orderEvents.get(i);

            if (event.getProgramId() == programId) {
                orderEvents.remove(event);
                Log.i(TAG, "removeSPData: " + event.getProgramName());
            }
        }

        prefsHelper.saveList("orderlist", orderEvents);
    }

    /**
     * Above API 20 it scans running processes for one named after the package with foreground
     * importance, returning false if that list is null; on older versions it compares the package
     * of the top activity in the most recent task.
     */
    public boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        Log.i(TAG, "isAppOnForeground1: " + packageName);
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null)
                return false;

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                Log.i(TAG, "isAppOnForeground: " + appProcess.processName + appProcess.importance);
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    return true;
            }

        } else {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            Log.i(TAG, "isAppOnForeground: " + componentName.getPackageName() + " " + context.getPackageName());
            if (componentName.getPackageName().equals(context.getPackageName()))
                return true;
        }
        return false;
    }
}
