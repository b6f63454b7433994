/*
 * Holds one name, set by the constructor and read by getName.
 */
package com.soldedex.cast.apps.download;

/**
 * 名称的容器
 */

public class NameHolder {
    String name = "";

    public NameHolder(String appName) {
        name = appName;
    }

    public String getName(){
        return name;
    }
}
