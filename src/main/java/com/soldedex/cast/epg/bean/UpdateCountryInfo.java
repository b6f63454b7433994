/*
 * Serializable reply with one string field, data, read through getData.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;

/**
 * 切换国家的结果：data 为新的 token。
 */
public class UpdateCountryInfo implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
