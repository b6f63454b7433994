/*
 * Sorts image folders newest first by dateModified and breaks ties with a case-insensitive name
 * comparison; the listener passed to the constructor is only stored.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import com.soldedex.cast.ui.model.ImageFolder;

import java.util.Comparator;

class FolderEntryComparator implements Comparator {

    final FolderLoadListener parent;

    FolderEntryComparator(FolderLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFolders((ImageFolder) o1, (ImageFolder) o2);
    }

    public int compareFolders(ImageFolder folder1, ImageFolder folder2) {
        // Example: dates 200 and 100 return -1, so the 200 folder comes first, while equal dates
        // put "beach" before "Zoo".
        if (folder1.dateModified >= folder2.dateModified) {
            if (folder1.dateModified == folder2.dateModified) {
                return folder1.name.compareToIgnoreCase(folder2.name);
            } else {
                return -1;
            }
        }
        return 1;
    }
}
