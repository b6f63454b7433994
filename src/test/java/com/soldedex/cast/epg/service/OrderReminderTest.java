package com.soldedex.cast.epg.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.soldedex.cast.epg.broadcast.OrderReceiver;
import com.soldedex.cast.epg.entity.OrderEvent;
import com.soldedex.cast.epg.util.SharedPrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Ordering arms the alarm 15 min ahead, the alarm notifies, cancelling removes it, the service re-arms saved orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderReminderTest {

    @Test
    public void orderArmsAlarm_receiverNotifies_cancelRemoves_serviceRearms() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(am);
        long start = System.currentTimeMillis() + 2 * 3600 * 1000L;
        OrderEvent order = new OrderEvent(1020031, "Star Sports", "Live Football", start);

        // a saved order is armed again when the service starts
        new SharedPrefsHelper(app, "castepg").saveList("orderlist", Collections.singletonList(order));
        ServiceController<LongRunningService> service = Robolectric.buildService(LongRunningService.class).create();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(start - 15 * 60 * 1000L, alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

        // at its time the alarm's broadcast shows the notification under the programme id
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.soldedex.epg.order", fired.getAction());
        new OrderReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1020031));

        // cancelling the order removes its alarm
        OrderEvent cancel = new OrderEvent(1020031, "Star Sports", "Live Football", start);
        cancel.setCancel(true);
        EventBus.getDefault().post(cancel);
        assertNull(alarms.peekNextScheduledAlarm());

        // an order cancelled before it was armed here and then ordered again still fires with its programme
        OrderEvent again = new OrderEvent(1020032, "Star Sports", "Late Football", start);
        again.setCancel(true);
        EventBus.getDefault().post(again);
        EventBus.getDefault().post(new OrderEvent(1020032, "Star Sports", "Late Football", start));
        new OrderReceiver().onReceive(app, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        assertNotNull(shadowOf(nm).getNotification(1020032));
        service.destroy();
    }
}
