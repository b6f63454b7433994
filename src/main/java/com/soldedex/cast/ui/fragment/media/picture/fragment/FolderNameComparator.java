/*
 * Despite its name, orders image folders by dateModified with the newest first and compares names
 * case-insensitively only when dates are equal, the same result FolderEntryComparator gives.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import com.soldedex.cast.ui.model.ImageFolder;

import java.util.Comparator;

class FolderNameComparator implements Comparator {

    final PictureFolderFragment fragment;

    FolderNameComparator(PictureFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFolders((ImageFolder) o1, (ImageFolder) o2);
    }

    public int compareFolders(ImageFolder folder1, ImageFolder folder2) {
        // Example: dates 5 and 9 return 1, which puts the date-9 folder ahead of the date-5 one.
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
