package com.soldedex.cast.ui.model;

/**
 * One video: a MediaStore row (VideoLoadTask) or an online video to cast (CastManager).
 */
public class Video {
    public int id;
    public String path;
    public String mimeType;
    public String title;
    public long duration;
    public String resolution;
    public String artist;
    public long size;
    public String description;
    public String longDescription;
    public String creator;
    public String thumbPath;
    public String playUrl;
    public String url;
    public String extra;
}
