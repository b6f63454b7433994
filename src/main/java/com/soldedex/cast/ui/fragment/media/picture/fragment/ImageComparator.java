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
        if (lhs.date < rhs.date) {
            return 1;
        } else if (lhs.date == rhs.date) {
            // isEmpty also covers null, so an empty or missing name on either side makes the two
            // images compare equal.
            if (TextUtils.isEmpty(lhs.name) || TextUtils.isEmpty(rhs.name)) {
                return 0;
            } else {
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
        } else {
            return -1;
        }
    }
}
