/*
 * Holds one widget's codes, content loading type and url, and a data_json string, through plain
 * accessors with no checks and no toString.
 */
package com.soldedex.cast.video.bean;

public class Widgets {
    private int id;
    private String widget_code;
    private String content_code;
    /**
     * Reads 0 until set. The class defines no named values for it, and nothing here checks it
     * against content_loading_url.
     */
    private int content_loading_type;
    private String content_loading_url;
    /**
     * Stored as raw text that this class never parses, so malformed JSON is accepted here without
     * error.
     */
    private String data_json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWidget_code() {
        return widget_code;
    }

    public void setWidget_code(String widget_code) {
        this.widget_code = widget_code;
    }

    public String getContent_code() {
        return content_code;
    }

    public void setContent_code(String content_code) {
        this.content_code = content_code;
    }

    public int getContent_loading_type() {
        return content_loading_type;
    }

    public void setContent_loading_type(int content_loading_type) {
        this.content_loading_type = content_loading_type;
    }

    public String getContent_loading_url() {
        return content_loading_url;
    }

    public void setContent_loading_url(String content_loading_url) {
        this.content_loading_url = content_loading_url;
    }

    public String getData_json() {
        return data_json;
    }

    public void setData_json(String data_json) {
        this.data_json = data_json;
    }

}
