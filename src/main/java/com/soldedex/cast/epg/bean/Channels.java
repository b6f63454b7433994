/*
 * Serializable channel bean that adds numeric identity, flags, comment totals, a live URL and
 * nested poster, video, logo, category and area objects to BaseChannel, all behind plain getters
 * and setters with no checks. EpgManager.toChannel fills only name, platform list, categories,
 * logo, description, id and poster. Every other field keeps its default: 0, false or null.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * BaseChannel does not implement Serializable, so Java serialization skips its name and platform
 * list. On deserialization they are rebuilt through BaseChannel's no-arg constructor and come back
 * null.
 */
public class Channels extends BaseChannel implements Serializable {
    private int id;
    /**
     * An int here, while BasePlatformInfos keeps its channel number as a String, so moving between
     * them needs a conversion.
     */
    private int channelNumber;
    private int favCount;
    private boolean liveStatus;
    private boolean recommend;
    private OfPackage ofPackage;
    private int index;
    private int type;
    private int billingType;
    private boolean license;
    private boolean fav;
    private boolean hotChat;
    /**
     * hasEPG and existEpg are two independent flags; each has its own setter and nothing keeps
     * them in agreement.
     */
    private boolean hasEPG;
    /**
     * A total score and a count are stored instead of an average. For example, a score of 45 over
     * a count of 10 gives 4.5; a count of 0 leaves no average to compute.
     */
    private int commentTotalScore;
    private int commentTotalCount;
    private boolean existEpg;
    private String description;
    private int liveOnlineUserNumber;
    private String liveURL;
    /**
     * toChannel copies the poster object itself, so this field and the on-air channel's poster
     * point to the same instance.
     */
    private Poster poster;
    private Video video;
    /**
     * Elements are the same Categories entity that CategoriesDao stores.
     */
    private List<Categories> categories;
    private Logo logo;
    private List<OfArea> ofAreas;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public Logo getLogo() {
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public boolean isLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(boolean liveStatus) {
        this.liveStatus = liveStatus;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public OfPackage getOfPackage() {
        return ofPackage;
    }

    public void setOfPackage(OfPackage ofPackage) {
        this.ofPackage = ofPackage;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public int getCommentTotalCount() {
        return commentTotalCount;
    }

    public void setCommentTotalCount(int commentTotalCount) {
        this.commentTotalCount = commentTotalCount;
    }

    public boolean isExistEpg() {
        return existEpg;
    }

    public void setExistEpg(boolean existEpg) {
        this.existEpg = existEpg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLiveURL() {
        return liveURL;
    }

    public void setLiveURL(String liveURL) {
        this.liveURL = liveURL;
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

    public List<Categories> getCategories() {
        return categories;
    }

    public void setCategories(List<Categories> categories) {
        this.categories = categories;
    }

    public List<OfArea> getOfAreas() {
        return ofAreas;
    }

    public void setOfAreas(List<OfArea> ofAreas) {
        this.ofAreas = ofAreas;
    }

    public int getLiveOnlineUserNumber() {
        return liveOnlineUserNumber;
    }

    public void setLiveOnlineUserNumber(int liveOnlineUserNumber) {
        this.liveOnlineUserNumber = liveOnlineUserNumber;
    }
}
