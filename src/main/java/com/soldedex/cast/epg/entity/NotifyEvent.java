/*
 * Event carrying a channel name, a programme name and a list of BasePlatformInfos. All three are
 * set once in the constructor and read through getters, with no setters.
 */
package com.soldedex.cast.epg.entity;

import com.soldedex.cast.epg.bean.BasePlatformInfos;

import java.util.List;

/**
 * A reminder that fired while the app is in front: shown as the notify_order dialog.
 */
public class NotifyEvent {
    private String channelName;
    private String programName;
    private List<BasePlatformInfos> platformInfosList;

    /**
     * The list reference is stored as given, not copied, so later changes to it show through
     * getPlatformInfosList.
     */
    public NotifyEvent(String channelName, String programName, List<BasePlatformInfos> platformInfosList) {
        this.channelName = channelName;
        this.programName = programName;
        this.platformInfosList = platformInfosList;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public List<BasePlatformInfos> getPlatformInfosList() {
        return platformInfosList;
    }
}
