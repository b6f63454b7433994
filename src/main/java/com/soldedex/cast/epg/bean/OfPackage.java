/*
 * Package entity with a Long id, name, code, price, type, area id, TV platform and audio channel
 * count. It is built through setters or the eight-argument constructor, and nothing is checked.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;

/**
 * 节目包，存于表 OF_PACKAGE（见 OfPackageDao）。
 */
public class OfPackage implements Serializable {
    /**
     * Boxed Long, so it can be null; every other number here is a primitive int that defaults to
     * 0.
     */
    private Long id;
    private String name;
    private String code;
    private int price;
    private int type;
    private int areaID;
    private String tvPlatForm;
    private int audioChannelsNumber;

    public OfPackage() {
    }

    /**
     * Arguments follow field order. price, type, areaID and audioChannelsNumber are all ints, so
     * swapping any two compiles without warning.
     */
    public OfPackage(Long id, String name, String code, int price, int type, int areaID, String tvPlatForm,
                     int audioChannelsNumber) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.price = price;
        this.type = type;
        this.areaID = areaID;
        this.tvPlatForm = tvPlatForm;
        this.audioChannelsNumber = audioChannelsNumber;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public String getTvPlatForm() {
        return tvPlatForm;
    }

    public void setTvPlatForm(String tvPlatForm) {
        this.tvPlatForm = tvPlatForm;
    }

    public int getAudioChannelsNumber() {
        return audioChannelsNumber;
    }

    public void setAudioChannelsNumber(int audioChannelsNumber) {
        this.audioChannelsNumber = audioChannelsNumber;
    }
}
