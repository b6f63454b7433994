/*
 * Holds one boolean, set only by the constructor and read by isEnabled.
 */
package com.soldedex.cast.apps.download;

/**
 * 布尔标志的容器
 */
public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean flag){
        enabled = flag;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
