/*
 * Serializable programme record with id, name, description, subhead, classification, start and end
 * times and channel id. It also carries a channel name, a poster url, an order flag and a list of
 * BasePlatformInfos. Every field has a plain getter and setter and none is checked, so an endDate
 * before startDate or a null list passes through unchanged.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 节目：时间为毫秒；channelName、channelPosterurl、order、platformInfosList 由客户端填写。
 */
public class Programs implements Serializable {
    private int id;
    private String name;
    private String description;
    private String subhead;
    private String classification;
    /**
     * long, because millisecond timestamps do not fit in an int.
     */
    private long startDate;
    private long endDate;
    /**
     * Only the id of the channel is stored here; channelName and channelPosterurl must be set
     * separately to stay in step with it.
     */
    private int channelId;
    private String channelName;
    private String channelPosterurl;
    /**
     * Defaults to false; its accessors are isOrder and setOrder.
     */
    private boolean order;
    /**
     * Null until setPlatformInfosList is called.
     */
    private List<BasePlatformInfos> platformInfosList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelPosterurl() {
        return channelPosterurl;
    }

    public void setChannelPosterurl(String channelPosterurl) {
        this.channelPosterurl = channelPosterurl;
    }

    public boolean isOrder() {
        return order;
    }

    public void setOrder(boolean order) {
        this.order = order;
    }

    public List<BasePlatformInfos> getPlatformInfosList() {
        return platformInfosList;
    }

    public void setPlatformInfosList(List<BasePlatformInfos> platformInfosList) {
        this.platformInfosList = platformInfosList;
    }
}
