/*
 * Keeps programme reminders (OrderEvent) scheduled with OrderAlarmScheduler while this service
 * lives. On creation it reloads the saved list under key "orderlist", cancels and drops entries
 * due within a minute or already past, reschedules the rest and saves the trimmed list back. It
 * then registers with the default EventBus, so later OrderEvent posts schedule or cancel single
 * alarms on the main thread. Unregistering happens in onDestroy.
 */
package com.soldedex.cast.epg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.soldedex.cast.epg.entity.OrderEvent;
import com.soldedex.cast.epg.util.OrderAlarmScheduler;
import com.soldedex.cast.epg.util.SharedPrefsHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LongRunningService extends Service {

    private static final String TAG = LongRunningService.class.getSimpleName();

    /**
     * Assigned inside restartOrders, so it is null until onCreate has run.
     */
    private SharedPrefsHelper store;

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ");
        // Saved orders are restored before subscribing, so the stored list is processed first.
        restartOrders();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void restartOrders() {
        store = new SharedPrefsHelper(this, "castepg");
        long time = System.currentTimeMillis();
        List<OrderEvent> orderList = store.loadList("orderlist", OrderEvent.class);
        Log.i(TAG, "reStartOrder: orderList size " + orderList.size());
        // Walks from the end so that removing an entry never shifts an index not yet visited.
        for (int i = orderList.size() - 1; i >= 0; i--) {
            OrderEvent bean = orderList.get(i);
            // An entry counts as expired when its start is less than 60000 ms away; with now =
            // 1,000,000 and a start at 1,030,000, 970,000 < 1,000,000, so it is cancelled and
            // removed.
            if (bean.getStartTime() - 60 * 1000 < time) {
                // 过期提醒
                OrderAlarmScheduler.cancelOrder(this, bean.getProgramId());
                orderList.remove(bean);
            } else {
                //还未过期，继续提醒
                OrderAlarmScheduler.scheduleOrder(this, bean);
                Log.i(TAG, "reStartOrder: " + bean.getProgramName());
            }
        }
        //重新存储
        store.saveList("orderlist", orderList);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ");

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles OrderEvents posted on the default bus; the cancel flag picks between cancelling by
     * programme id and scheduling the full event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        if (event != null) {
            if (!event.isCancel()) {
                Log.i(TAG, "onOrderEvent: 预约 " + event.getProgramId() + event.getChannelName() + event.getProgramName());
                OrderAlarmScheduler.scheduleOrder(this, event);
            } else {
                Log.i(TAG, "onOrderEvent: 取消预约 " + event.getProgramId() + event.getChannelName() + event.getProgramName());
                OrderAlarmScheduler.cancelOrder(this, event.getProgramId());
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        EventBus.getDefault().unregister(this);
    }

}
