/*
 * Turns a tap on a programme into a ProgramsEvent that wraps that programme, posted on the default
 * EventBus for whichever subscriber is registered.
 */
package com.soldedex.cast.epg.adapter;

import android.view.View;

import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.entity.ProgramsEvent;

import org.greenrobot.eventbus.EventBus;

class ChannelProgramClickListener implements View.OnClickListener {
    final ChannelAdapter adapter;
    final Programs program;

    ChannelProgramClickListener(ChannelAdapter adapter, Programs program) {
        this.adapter = adapter;
        this.program = program;
    }

    public void onClick(View v) {
        EventBus.getDefault().post(new ProgramsEvent(this.program));
    }
}
