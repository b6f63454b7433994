package com.soldedex.cast.apps.download;

/**
 * 描述一项下载任务的进度的container
 */
public class DownloadProgress {
    private int count = 0;
    private boolean finished = false;
    private int id;
    /**
     * id is fixed at construction. count starts at 0 and finished at false until the setters
     * change them.
     */
    public DownloadProgress(int id){
        this.id = id;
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
    public int getId(){
        return id;
    }
}
