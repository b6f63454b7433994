package com.soldedex.cast.epg.entity;

import com.soldedex.cast.epg.bean.Channels;

/**
 * Asks the guide to play a channel on the TV. Sent on a user's tap, so a missing TV shows the
 * connect dialog.
 */
public class ChannelEvent {
    private Channels channel;
    private boolean showDialog = true;

    public ChannelEvent(Channels channel) {
        this.channel = channel;
    }

    public Channels getChannel() {
        return channel;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
