package com.soldedex.cast.ui.fragment.media.picture.fragment;

import com.soldedex.cast.ui.model.Image;

import java.util.Comparator;

class ImageDateComparator implements Comparator {

    final BasePictureShowFragment fragment;

    ImageDateComparator(BasePictureShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareImages((Image) o1, (Image) o2);
    }

    public int compareImages(Image image1, Image image2) {
        // Newer dates sort first. Equal dates fall back to a case-insensitive name order, and a
        // null name sorts after a non-null one.
        if(image1.dateModified >= image2.dateModified) {
            if (image1.dateModified == image2.dateModified) {
                if (image1.title == null || image2.title == null)
                    return image1.title == image2.title ? 0 : (image1.title == null ? 1 : -1);
                else
                    return image1.title.compareToIgnoreCase(image2.title);
            } else {
                return -1;
            }
        }
        return 1;
    }
}
