package com.soldedex.cast.video.bean;

import java.util.List;

/**
 * Poster of a video; the first resource's url is the image.
 */
public class VideoPoster {
    private List<VideoResources> resources;

    public List<VideoResources> getResources() {
        return resources;
    }
}
