/*
 * Serializable rate with an int id and a name; only the name has a getter.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;

/**
 * 视频清晰度（名称如 "HD"）。
 */
public class Rate implements Serializable {
    private int id;
    private String name;

    public String getName() {
        return name;
    }
}
