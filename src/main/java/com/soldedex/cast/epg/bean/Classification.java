/*
 * Serializable pair of an int id and a name, with getters and setters and no checks.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;

/**
 * 分类：id 与名称（频道分类页的标题）。
 */
public class Classification implements Serializable {
    private int id;
    private String name;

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
}
