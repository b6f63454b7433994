/*
 * Serializable record of one area id and its list of PlatformInfos, with getters and setters and
 * no checks.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个地区下频道的各平台信息（DTH/DTT 频道号与节目包）。
 */
public class OfAreaTVPlatforms implements Serializable {
    private int areaID;
    private List<PlatformInfos> platformInfos;

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public List<PlatformInfos> getPlatformInfos() {
        return platformInfos;
    }

    public void setPlatformInfos(List<PlatformInfos> platformInfos) {
        this.platformInfos = platformInfos;
    }
}
