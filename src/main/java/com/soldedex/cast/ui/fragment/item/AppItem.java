package com.soldedex.cast.ui.fragment.item;

/**
 * One app installed on the TV, as the TV's appManage list names it (parsed with Gson, so the field
 * names are the JSON keys).
 */
public class AppItem {
    private String title;
    private String packageName;
    private int version;
    private String isSystem;

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getIsSystem() {
        return isSystem;
    }
}
