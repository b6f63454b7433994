/*
 * Serializable holder of a list of Resources that can only be read; there is no setter.
 */
package com.soldedex.cast.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 频道海报，取 resources 的第一个地址。
 */
public class Poster implements Serializable {
    private List<Resources> resources;

    public List<Resources> getResources() {
        return resources;
    }
}
