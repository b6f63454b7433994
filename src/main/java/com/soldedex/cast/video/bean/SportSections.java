package com.soldedex.cast.video.bean;

/**
 * A league's video section; data_json is the JSON text of its StarVideo list.
 */
public class SportSections {
    private int id;
    private String name;
    private String data_json;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getData_json() {
        return data_json;
    }
}
