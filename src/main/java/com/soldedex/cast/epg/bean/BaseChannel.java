/*
 * Base for channel beans: it holds a name and a list of per-platform entries, which Channels
 * inherits and EpgManager.toChannel copies over from an on-air channel.
 */
package com.soldedex.cast.epg.bean;

import java.util.List;

public class BaseChannel {
    private String name;
    private List<OfAreaTVPlatforms> ofAreaTVPlatforms;

    public String getName() {
        return name;
    }

    public List<OfAreaTVPlatforms> getOfAreaTVPlatforms() {
        return ofAreaTVPlatforms;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfAreaTVPlatforms(List<OfAreaTVPlatforms> ofAreaTVPlatforms) {
        this.ofAreaTVPlatforms = ofAreaTVPlatforms;
    }
}
