/*
 * Serializable class with one private url field and no accessors.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;

/**
 * 频道的视频信息（接口字段，未被读取）。
 */
public class Video implements Serializable {
    private String url;
}
