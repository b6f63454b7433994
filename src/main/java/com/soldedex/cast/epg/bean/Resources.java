/*
 * Serializable holder of one url string with a getter and setter.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;

/**
 * 图片资源地址。
 */
public class Resources implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
