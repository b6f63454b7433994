/*
 * Plain mutable holder for an album's title, cover string, year and its tracks.
 */
package com.soldedex.cast.ui.model;

import java.util.ArrayList;

public class Album {
    public ArrayList<Track> tracks = new ArrayList<Track>();

    public String title = "";
    public String cover = "";
    public int year = 0;

    public Album() {
        super();
    }
}
