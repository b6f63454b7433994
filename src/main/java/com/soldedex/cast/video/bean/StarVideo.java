package com.soldedex.cast.video.bean;

/**
 * One video of a section or a programme: name, description, play details and poster.
 */
public class StarVideo {
    private int id;
    private String name;
    private String description;
    private VideoDetails video;
    private VideoPoster poster;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public VideoDetails getVideo() {
        return video;
    }

    public VideoPoster getPoster() {
        return poster;
    }
}
