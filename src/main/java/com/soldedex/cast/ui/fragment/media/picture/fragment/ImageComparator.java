package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.text.TextUtils;

import com.soldedex.cast.ui.model.Image;

import java.util.Comparator;

/**
 * Orders images newest first; equal dates fall back to name order, ignoring case.
 */
class ImageComparator implements Comparator {
    final PictureShowTopFragment fragment;

    ImageComparator(PictureShowTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object lop, Object rop) {
        return compareImages((Image) lop, (Image) rop);
    }

    public int compareImages(Image lhs, Image rhs) {
        if (lhs.dateModified < rhs.dateModified) {
            return 1;
        } else if (lhs.dateModified == rhs.dateModified) {
            // isEmpty also covers null, so images with an empty or missing name sort ahead of
            // named ones and compare equal to each other.
            if (TextUtils.isEmpty(lhs.title) || TextUtils.isEmpty(rhs.title)) {
                return (TextUtils.isEmpty(lhs.title) ? 0 : 1) - (TextUtils.isEmpty(rhs.title) ? 0 : 1);
            } else {
                return lhs.title.compareToIgnoreCase(rhs.title);
            }
        } else {
            return -1;
        }
    }
}
