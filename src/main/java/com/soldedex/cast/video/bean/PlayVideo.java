/*
 * Serializable holder of one video's play data, filled through setters and read through getters
 * with no checks, so each field stays null or zero until it is set.
 */
package com.soldedex.cast.video.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The video handed to the play screen and to casting: quality urls keyed by rate name
 * (FLUENT, SD, HD, UHD), poster url and size in seconds.
 */
public class PlayVideo implements Serializable {
    private int id;
    private String name;
    private String description;
    private int selCount;
    private String url;
    /**
     * HashMap is Serializable, so the quality urls are written out along with the rest of the
     * object.
     */
    private HashMap<String, String> qualityMap;
    private int size;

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

    public int getSelCount() {
        return selCount;
    }

    public void setSelCount(int selCount) {
        this.selCount = selCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getQualityMap() {
        return qualityMap;
    }

    /**
     * Keeps the caller's map itself, not a copy, so the caller's later changes to it show here.
     */
    public void setQualityMap(HashMap<String, String> qualityMap) {
        this.qualityMap = qualityMap;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
