package com.soldedex.cast.apps.download;

/**
 * 描述一项任务的下载状态: 已下载的百分比,是否暂停,当前状态是?
 */
public class DownloadState {
    private boolean paused = false;
    private int state;
    private int progress;

    /**
     * state is fixed at construction. progress and paused change only through setters, and paused
     * starts false.
     */
    public DownloadState(int state){
        this.state = state;
    }
    public int getState(){
        return state;
    }

    public void setProgress(int progress){
        this.progress = progress;

    }
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
