/*
 * Orders image folders so the one with the larger dateModified value comes first, and folders with
 * equal values fall back to a case-insensitive comparison of their names.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import com.soldedex.cast.ui.model.ImageFolder;

import java.util.Comparator;

class ImageFolderComparator implements Comparator {
    final PictureShowBottomDataCallback parent;

    ImageFolderComparator(PictureShowBottomDataCallback parent) {
        this.parent = parent;
    }


    @Override
    public int compare(Object lop, Object rop) {
        return compareFolders((ImageFolder) lop, (ImageFolder) rop);
    }

    public int compareFolders(ImageFolder lhs, ImageFolder rhs) {
        // A smaller value on the left returns 1, which puts it after the right folder, so the list
        // runs newest first.
        if (lhs.dateModified < rhs.dateModified) {
            return 1;
        } else if (lhs.dateModified == rhs.dateModified) {
            return lhs.name
                    .compareToIgnoreCase(rhs.name);
        } else {
            return -1;
        }
    }
}
