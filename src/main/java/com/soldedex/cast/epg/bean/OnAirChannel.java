/*
 * Holds one live channel's data on top of BaseChannel: billing and licence values, lists of
 * categories, areas and programmes, media objects, counters, status flags and an OfPackage
 * reference. Every accessor reads or writes a single field directly; none changes another field or
 * checks its value. hasEPG and existEpg are separate fields, as are fav and favCount, so keeping
 * each pair consistent is up to the caller.
 */
package com.soldedex.cast.epg.bean;

import java.util.List;

public class OnAirChannel extends BaseChannel {

  private int type;

  private int billingType;

  private boolean license;

  private String minPackageName;

  private List<Categories> categories; // 频道分类列表

  private List<OfArea> ofAreas; // 频道区域

  private List<Programs> programs; // 频道节目列表

  /**
   * setFav changes only this flag; favCount below is a separate field and does not change with it.
   */
  private boolean fav;

  private boolean hotChat;

  /**
   * Independent of existEpg below; setting one leaves the other as it was.
   */
  private boolean hasEPG;

  private int commentTotalScore;
  private boolean existEpg;
  /**
   * An int id here, whereas OfPackage uses a nullable Long key.
   */
  private int id;
  private String description;
  private int favCount;
  private String liveURL;
  private Logo logo;
  private Poster poster;
  private Video video;

  private int liveOnlineUserNumber;

  private boolean liveStatus;

  /**
   * Holds the OfPackage object directly; nothing in this class saves it through OfPackageDao.
   */
  private OfPackage ofPackage;

  public boolean isFav() {
    return fav;
  }

  public void setFav(boolean fav) {
    this.fav = fav;
  }

  public boolean isHotChat() {
    return hotChat;
  }

  public void setHotChat(boolean hotChat) {
    this.hotChat = hotChat;
  }

  public boolean isHasEPG() {
    return hasEPG;
  }

  public void setHasEPG(boolean hasEPG) {
    this.hasEPG = hasEPG;
  }

  public int getCommentTotalScore() {
    return commentTotalScore;
  }

  public void setCommentTotalScore(int commentTotalScore) {
    this.commentTotalScore = commentTotalScore;
  }

  public boolean isExistEpg() {
    return existEpg;
  }

  public void setExistEpg(boolean existEpg) {
    this.existEpg = existEpg;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getFavCount() {
    return favCount;
  }

  public void setFavCount(int favCount) {
    this.favCount = favCount;
  }

  public String getLiveURL() {
    return liveURL;
  }

  public void setLiveURL(String liveURL) {
    this.liveURL = liveURL;
  }

  public Logo getLogo() {
    return logo;
  }

  public void setLogo(Logo logo) {
    this.logo = logo;
  }

  public Poster getPoster() {
    return poster;
  }

  public void setPoster(Poster poster) {
    this.poster = poster;
  }

  public Video getVideo() {
    return video;
  }

  public void setVideo(Video video) {
    this.video = video;
  }

  public int getLiveOnlineUserNumber() {
    return liveOnlineUserNumber;
  }

  public void setLiveOnlineUserNumber(int liveOnlineUserNumber) {
    this.liveOnlineUserNumber = liveOnlineUserNumber;
  }

  public boolean isLiveStatus() {
    return liveStatus;
  }

  public void setLiveStatus(boolean liveStatus) {
    this.liveStatus = liveStatus;
  }

  public OfPackage getOfPackage() {
    return ofPackage;
  }

  public void setOfPackage(OfPackage ofPackage) {
    this.ofPackage = ofPackage;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getBillingType() {
    return billingType;
  }

  public void setBillingType(int billingType) {
    this.billingType = billingType;
  }

  public boolean isLicense() {
    return license;
  }

  public void setLicense(boolean license) {
    this.license = license;
  }

  public String getMinPackageName() {
    return minPackageName;
  }

  public void setMinPackageName(String minPackageName) {
    this.minPackageName = minPackageName;
  }

  public List<Categories> getCategories() {
    return categories;
  }

  /**
   * Stores the given list reference without copying, so later changes by the caller show here, and
   * null is accepted.
   */
  public void setCategories(List<Categories> categories) {
    this.categories = categories;
  }

  public List<OfArea> getOfAreas() {
    return ofAreas;
  }

  public void setOfAreas(List<OfArea> ofAreas) {
    this.ofAreas = ofAreas;
  }

  public List<Programs> getPrograms() {
    return programs;
  }

  public void setPrograms(List<Programs> programs) {
    this.programs = programs;
  }
}
