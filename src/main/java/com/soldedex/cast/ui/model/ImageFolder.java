package com.soldedex.cast.ui.model;

import java.util.ArrayList;

/**
 * The images of one directory; the cover is its most recently modified image.
 */
public class ImageFolder {
    public String name;
    public String path;
    public long dateModified;
    public String coverPath;
    public long coverSize;
    public int count;
    public ArrayList<Image> images = new ArrayList<Image>();
}
