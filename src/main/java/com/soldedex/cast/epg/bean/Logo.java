/*
 * Serializable wrapper around a list of Resources with a getter and setter; the list stays null
 * until it is set.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 频道台标，取 resources 的第一个地址。
 */
public class Logo implements Serializable {
    private List<Resources> resources;

    public List<Resources> getResources() {
        return resources;
    }

    public void setResources(List<Resources> resources) {
        this.resources = resources;
    }
}
