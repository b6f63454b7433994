/*
 * Toggles the reservation of one programme when its order control is tapped. It keeps the shared
 * GuideFragment.orderEvents list, the programme's order flag and the row's display in step. A
 * matching entry is removed and the event is marked as a cancel; otherwise a new entry is added
 * and an analytics event is sent. In both cases the same OrderEvent is posted on the default
 * EventBus.
 */
package com.soldedex.cast.epg.adapter;

import android.util.Log;
import android.view.View;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.entity.OrderEvent;
import com.soldedex.cast.epg.fragment.GuideFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ChannelOrderClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final Programs program;
    final int position;

    ChannelOrderClickListener(ChannelAdapter adapter, Programs program, int position) {
        this.adapter = adapter;
        this.program = program;
        this.position = position;
    }

    public void onClick(View v) {
        String title;
        System.out.println("onClick send broadcast OrderReceiver");
        OrderEvent event = new OrderEvent(this.program.getId(), this.program.getChannelName(), this.program.getName(), this.program.getStartDate());
        event.setPlatformInfosList(this.program.getPlatformInfosList());
        List<OrderEvent> orderEvents = GuideFragment.orderEvents;
        boolean isCancel = false;
        // Walks backwards so that removing index i does not shift entries not yet visited. Every
        // entry with the same programme id is removed, not just the first.
        for (int i = orderEvents.size() - 1; i >= 0; i--) {
            if (orderEvents.get(i).getProgramId() == event.getProgramId()) {
                orderEvents.remove(i);
                this.program.setOrder(false);
                this.adapter.notifyItemChanged(this.position);
                event.setCancel(true);
                isCancel = true;
            }
        }
        if (!isCancel) {
            orderEvents.add(event);
            this.program.setOrder(true);
            this.adapter.notifyItemChanged(this.position);
            title = this.program.getName();
            // The analytics label is capped at 15 characters, so a 20-character name is sent as
            // its first 15.
            if (title != null && title.length() > 15) {
                title = title.substring(0, 15);
            }
            StarApplication.getInstance().sendEvent("EpgOrder", title == null ? "" : title);
        }
        Log.i("orderList", "channelAdapter onClick: " + orderEvents.size());
        EventBus.getDefault().post(event);
    }
}
