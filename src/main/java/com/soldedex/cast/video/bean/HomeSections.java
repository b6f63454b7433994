package com.soldedex.cast.video.bean;

import java.util.List;

/**
 * One page of the home sections.
 */
public class HomeSections {
    private List<SectionsData> data;

    public List<SectionsData> getData() {
        return data;
    }
}
