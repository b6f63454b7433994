package com.soldedex.cast.apps.download;

/**
 * 描述一项任务的下载状态: 已下载的百分比,是否暂停,当前状态是?
 */
public class DownloadState {
    private boolean toTv = false;
    private int position;
    private int apkState;

    /**
     * position is fixed at construction. apkState and toTv change only through setters, and toTv
     * starts false.
     */
    public DownloadState(int position){
        this.position = position;
    }
    public int getPosition(){
        return position;
    }

    public void setApkState(int apkState){
        this.apkState = apkState;

    }
    public boolean isToTv() {
        return toTv;
    }

    public void setToTv(boolean toTv) {
        this.toTv = toTv;
    }
}
