/*
 * Holds one path string through a getter and setter. It is null until set.
 */
package com.soldedex.cast.apps.download;

/**
 * 路径容器类
 */
public class PathHolder {
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;
}
