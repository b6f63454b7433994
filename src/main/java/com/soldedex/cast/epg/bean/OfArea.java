/*
 * Holds one area record from the EPG data as plain fields with getters and setters; OnAirChannel
 * keeps a list of these.
 */
package com.soldedex.cast.epg.bean;

import java.util.List;

/**
 * No constructor is declared, so a new instance starts with ints at 0, booleans false, and every
 * String and the list null until the setters run. No setter checks its value.
 */
public class OfArea {

  private int id;
  private String name;
  private String code;
  private String country;
  /**
   * onLine and portalStatus are booleans, while ottStatus and dvbStatus are stored as ints, so
   * those two can hold more than two states.
   */
  private boolean onLine;
  private String phoneNumber;
  private String nationalFlag;
  private String currencySymbol;
  private String currencyCode;
  private String bossUrl;
  private String timezone;
  private String accountNoInWallet;
  private boolean portalStatus;
  private int ottStatus;
  private int dvbStatus;
  private String phonePrefix;
  private String smartCardType;
  /**
   * The list reference is stored and returned as is, so the caller and this object share one list,
   * and it stays null until set.
   */
  private List<AppFBConfigs> appFBConfigs;
  private int channelNo;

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

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public String getNationalFlag() {
    return nationalFlag;
  }

  public void setNationalFlag(String nationalFlag) {
    this.nationalFlag = nationalFlag;
  }

  public String getCurrencySymbol() {
    return currencySymbol;
  }

  public void setCurrencySymbol(String currencySymbol) {
    this.currencySymbol = currencySymbol;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public String getBossUrl() {
    return bossUrl;
  }

  public void setBossUrl(String bossUrl) {
    this.bossUrl = bossUrl;
  }

  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public String getAccountNoInWallet() {
    return accountNoInWallet;
  }

  public void setAccountNoInWallet(String accountNoInWallet) {
    this.accountNoInWallet = accountNoInWallet;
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

  public List<AppFBConfigs> getAppFBConfigs() {
    return appFBConfigs;
  }

  /**
   * Keeps the caller's list itself rather than a copy and accepts null, so later changes by the
   * caller show through getAppFBConfigs.
   */
  public void setAppFBConfigs(List<AppFBConfigs> appFBConfigs) {
    this.appFBConfigs = appFBConfigs;
  }

  public int getChannelNo() {
    return channelNo;
  }

  public void setChannelNo(int channelNo) {
    this.channelNo = channelNo;
  }
}
