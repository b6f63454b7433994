package com.soldedex.cast.epg.bean;

/**
 * 首页栏目：contentType 为 6 时 dataJson 是正在播出频道列表的 JSON 字符串。
 */
public class Sections {
    private int id;
    private String name;
    private int contentType;
    private String dataJson;

    public int getContentType() {
        return contentType;
    }

    public String getDataJson() {
        return dataJson;
    }
}
