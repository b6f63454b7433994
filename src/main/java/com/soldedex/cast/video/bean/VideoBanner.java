package com.soldedex.cast.video.bean;

/**
 * A banner: target is the link it opens, imageUrl its picture.
 */
public class VideoBanner {
    private String target;
    private String imageUrl;

    public String getTarget() {
        return target;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
