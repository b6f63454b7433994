package com.soldedex.cast.ui.model;

/**
 * One MediaStore audio row, as TrackLoadTask fills it.
 */
public class Track {
    public int id;
    public String path;
    public String mimeType;
    public String title;
    public String album;
    public long albumId;
    public String artist;
    public int artistId;
    public int duration;
    public long size;
    public String albumArt;
}
