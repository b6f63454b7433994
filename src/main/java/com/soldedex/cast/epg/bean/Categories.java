/*
 * Category entity with a Long id, a name and an int code. It is built either with the no-argument
 * constructor and setters, or with the full constructor.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;

/**
 * 频道分类，存于表 CATEGORIES（见 CategoriesDao）。
 */
public class Categories implements Serializable {
    /**
     * Boxed Long, so it can be null, while code is a primitive int that defaults to 0.
     */
    private Long id;
    private String name;
    private int code;

    public Categories() {
    }

    public Categories(Long id, String name, int code) {
        this.id = id;
        this.name = name;
        this.code = code;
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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
