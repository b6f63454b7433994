/*
 * Describes one country or region entry: identity and display strings, on-line and portal flags,
 * integer OTT and DVB status values, timezone and phone-prefix text, and a list of
 * per-function-block app settings held in the nested AppFBConfigsBean. Nothing here computes or
 * validates. Each field is read and written only through its own accessor. The list is stored and
 * returned as the same reference, so changes made through the getter's result show up in this
 * object.
 */
package com.soldedex.cast.epg.bean;

import java.util.List;

public class CountryInfo {

    private int id;
    private String name;
    private String code;
    private String country;
    /**
     * onLine and portalStatus are booleans, while ottStatus and dvbStatus are ints; this class
     * never interprets any of them.
     */
    private boolean onLine;
    private String nationalFlag;
    private String countryMap;
    /**
     * The timezone is kept as text; EpgManager.buildQueryParams does not read it and fixes its day
     * window to UTC+8.
     */
    private String timezone;
    private boolean portalStatus;
    private int ottStatus;
    private int dvbStatus;
    private String phonePrefix;
    private String smartCardType;
    /**
     * Stays null until setAppFBConfigs is called, so code that iterates the getter's result has to
     * check for null.
     */
    private List<AppFBConfigsBean> appFBConfigs;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public String getNationalFlag() {
        return nationalFlag;
    }

    public void setNationalFlag(String nationalFlag) {
        this.nationalFlag = nationalFlag;
    }

    public String getCountryMap() {
        return countryMap;
    }

    public void setCountryMap(String countryMap) {
        this.countryMap = countryMap;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isPortalStatus() {
        return portalStatus;
    }

    public void setPortalStatus(boolean portalStatus) {
        this.portalStatus = portalStatus;
    }

    public int getOttStatus() {
        return ottStatus;
    }

    public void setOttStatus(int ottStatus) {
        this.ottStatus = ottStatus;
    }

    public int getDvbStatus() {
        return dvbStatus;
    }

    public void setDvbStatus(int dvbStatus) {
        this.dvbStatus = dvbStatus;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getSmartCardType() {
        return smartCardType;
    }

    public void setSmartCardType(String smartCardType) {
        this.smartCardType = smartCardType;
    }

    public List<AppFBConfigsBean> getAppFBConfigs() {
        return appFBConfigs;
    }

    public void setAppFBConfigs(List<AppFBConfigsBean> appFBConfigs) {
        this.appFBConfigs = appFBConfigs;
    }

    /**
     * Static nested bean, so it can be created without a CountryInfo instance. It has the same
     * five int fields as AppFBConfigs plus a message; the two are distinct types.
     */
    public static class AppFBConfigsBean {

        private int functionBlockType;
        private int areaId;
        private int appVersion;
        private int appType;
        private int validType;
        /**
         * The only text field of the entry, written solely through setMessage.
         */
        private String message;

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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
