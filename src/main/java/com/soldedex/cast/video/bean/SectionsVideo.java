package com.soldedex.cast.video.bean;

/**
 * One entry of a section's child list.
 */
public class SectionsVideo {
    private StarVideo video;

    public StarVideo getVideo() {
        return video;
    }
}
