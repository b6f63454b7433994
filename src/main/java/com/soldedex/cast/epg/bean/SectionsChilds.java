package com.soldedex.cast.epg.bean;

/**
 * 栏目的子内容：dataJson 是内容列表的 JSON 字符串。
 */
public class SectionsChilds {
    private String dataJson;

    public String getDataJson() {
        return dataJson;
    }
}
