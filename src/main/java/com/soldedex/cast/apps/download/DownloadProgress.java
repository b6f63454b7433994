package com.soldedex.cast.apps.download;

/**
 * 描述一项下载任务的进度的container
 */
public class DownloadProgress {
    private int count = 0;
    private boolean finished = false;
    private int position;
    /**
     * position is fixed at construction. count starts at 0 and finished at false until the
     * setters change them.
     */
    public DownloadProgress(int position){
        this.position = position;
    }
    public int getCount(){
        return count;
    }

    public void setCount(int count){
        this.count = count;
    }

    public boolean isFinished(){
        return finished;
    }

    public void setFinished(boolean finished){
        this.finished = finished;
    }
    public int getPosition(){
        return position;
    }
}
