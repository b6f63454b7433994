/*
 * Describes one playable resource of a video, with its code, size, Rate object, url, resolution
 * values and two default-style flags. All fields use plain accessors, and a toString prints every
 * field. Two separate booleans, isDef and def, are stored, and no method keeps them in step.
 */
package com.soldedex.cast.video.bean;

import com.soldedex.cast.epg.bean.Rate;

/**
 * 资源视频
 */
public class VideoResources {

    private String videoCode;
    private int size;
    private Rate rate;
    /**
     * Read by isIsDef and written by setIsDef. It is a different field from def further down.
     */
    private boolean isDef;
    private int videoRate;
    private int id;
    private String url;
    /**
     * hResolution and vResolution are independent ints, both 0 until set. Their accessors
     * capitalize the letter, as getHResolution and getVResolution.
     */
    private int hResolution;
    private int vResolution;
    private boolean def;


    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Rate getRate() {
        return rate;
    }

    public void setRate(Rate rate) {
        this.rate = rate;
    }

    public boolean isIsDef() {
        return isDef;
    }

    public void setIsDef(boolean isDef) {
        this.isDef = isDef;
    }

    public int getVideoRate() {
        return videoRate;
    }

    public void setVideoRate(int videoRate) {
        this.videoRate = videoRate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHResolution() {
        return hResolution;
    }

    public void setHResolution(int hResolution) {
        this.hResolution = hResolution;
    }

    public int getVResolution() {
        return vResolution;
    }

    public void setVResolution(int vResolution) {
        this.vResolution = vResolution;
    }

    /**
     * Reads def, not isDef, so isDef() and isIsDef() can return different values for the same
     * object.
     */
    public boolean isDef() {
        return def;
    }

    public void setDef(boolean def) {
        this.def = def;
    }

    @Override
    public String toString() {
        // Prints isDef and def side by side, which shows at a glance whether the two flags
        // disagree.
        return "VideoResources{" +
                "videoCode='" + videoCode + '\'' +
                ", size=" + size +
                ", rate=" + rate +
                ", isDef=" + isDef +
                ", videoRate=" + videoRate +
                ", id=" + id +
                ", url='" + url + '\'' +
                ", hResolution=" + hResolution +
                ", vResolution=" + vResolution +
                ", def=" + def +
                '}';
    }
}
