/*
 * Flat record that ties a channel to a category, an area, a package and a TV platform, and adds
 * the channel's number, name, description and logo address. It is built empty and filled through
 * setters, or all at once through the eleven-argument constructor. No field is checked or derived
 * from another.
 */
package com.soldedex.cast.epg.bean;

/**
 * 频道 × 平台 × 分类 的一行，存于表 DBGUIDE_MAP（见 DBGuideMapDao）。
 */
public class DBGuideMap {
    /**
     * All ids and the channel number are primitive ints, so a missing value reads as 0, never
     * null.
     */
    private int channelId;
    private int categoryId;
    private int areaId;
    private int channelNumber;
    private int packageId;
    private String packageName;
    private String packageCode;
    private String tvPlatForm;
    private String logoUrl;
    private String channelName;
    private String channelDescription;

    public DBGuideMap() {
    }

    /**
     * Arguments are stored in the order given: five ints first, then six Strings. Swapping two of
     * the same type still compiles and silently stores the wrong value.
     */
    public DBGuideMap(int channelId, int categoryId, int areaId, int channelNumber, int packageId,
                      String packageName, String packageCode, String tvPlatForm, String logoUrl, String channelName, String channelDescription) {
        this.channelId = channelId;
        this.categoryId = categoryId;
        this.areaId = areaId;
        this.channelNumber = channelNumber;
        this.packageId = packageId;
        this.packageName = packageName;
        this.packageCode = packageCode;
        this.tvPlatForm = tvPlatForm;
        this.logoUrl = logoUrl;
        this.channelName = channelName;
        this.channelDescription = channelDescription;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public String getTvPlatForm() {
        return tvPlatForm;
    }

    public void setTvPlatForm(String tvPlatForm) {
        this.tvPlatForm = tvPlatForm;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }
}
