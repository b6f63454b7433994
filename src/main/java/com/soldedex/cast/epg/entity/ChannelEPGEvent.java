/*
 * Event that bundles a Channels with its list of Programs and an int position. The constructor
 * takes only the first two, so position stays 0 until setPosition is called.
 */
package com.soldedex.cast.epg.entity;

import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.Programs;

import java.util.List;

/**
 * A channel's loaded programmes, handed back to the guide's on-air row at position.
 */
public class ChannelEPGEvent {
    private Channels channels;
    private List<Programs> programsList;
    private int position;

    public ChannelEPGEvent(Channels channels, List<Programs> programsList) {
        this.channels = channels;
        this.programsList = programsList;
    }

    public Channels getChannels() {
        return channels;
    }

    public List<Programs> getProgramsList() {
        return programsList;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Set before the event is sent; an unset position reads as 0, which looks the same as the
     * first row.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
