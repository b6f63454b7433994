package com.soldedex.cast.epg.entity;

import com.soldedex.cast.epg.bean.BasePlatformInfos;

import java.io.Serializable;
import java.util.List;

/**
 * A programme reminder (or, with cancel set, its withdrawal). Sent to MessengerService in a Bundle
 * and kept as JSON in the alarm and in the saved order list, so it is Serializable.
 */
public class OrderEvent implements Serializable {
    private int programId;
    private String channelName;
    private String programName;
    private long startTime;
    private boolean cancel;
    private List<BasePlatformInfos> platformInfosList;

    public OrderEvent(int programId, String channelName, String programName, long startTime) {
        this.programId = programId;
        this.channelName = channelName;
        this.programName = programName;
        this.startTime = startTime;
    }

    public int getProgramId() {
        return programId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public List<BasePlatformInfos> getPlatformInfosList() {
        return platformInfosList;
    }

    public void setPlatformInfosList(List<BasePlatformInfos> platformInfosList) {
        this.platformInfosList = platformInfosList;
    }
}
