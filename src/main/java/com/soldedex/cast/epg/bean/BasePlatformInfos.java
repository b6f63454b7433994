/*
 * Serializable pair of strings, a channel number and a platform label, with plain accessors; the
 * channel number is text here, unlike the int channelNumber in Channels.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;

public class BasePlatformInfos implements Serializable {
    private String channelNumber;
    private String tvPlatForm;

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getTvPlatForm() {
        return tvPlatForm;
    }

    public void setTvPlatForm(String tvPlatForm) {
        this.tvPlatForm = tvPlatForm;
    }
}
