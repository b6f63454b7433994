/*
 * Gson fills these private fields by name, so they keep the server's JSON keys, snake case
 * included. A key missing from the JSON leaves its field at 0 or null, and the getters only read
 * the fields.
 */
package com.soldedex.cast.upgrade;

/**
 * 升级服务器的应答（Gson）：最新版本号、版本名、APK 大小（字节）、下载地址、说明。
 */
public class UpdateResponseBean {
    private int version;
    private String version_number;
    private long size;
    private String download_url;
    private String description;

    public int getVersion() {
        return version;
    }

    public String getVersion_number() {
        return version_number;
    }

    public long getSize() {
        return size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getDescription() {
        return description;
    }
}
