/*
 * Plain mutable holder for five integer settings, each with one getter and one setter. Nothing is
 * checked or derived, so a field never set reads as zero.
 */
package com.soldedex.cast.epg.bean;

/**
 * Same five int fields as CountryInfo.AppFBConfigsBean, which also carries a message string; the
 * two are separate types, so moving values between them means copying field by field.
 */
public class AppFBConfigs {

    private int functionBlockType;
    private int areaId;
    private int appVersion;
    private int appType;
    private int validType;

    public int getFunctionBlockType() {
        return functionBlockType;
    }

    public void setFunctionBlockType(int functionBlockType) {
        this.functionBlockType = functionBlockType;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getValidType() {
        return validType;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }
}
