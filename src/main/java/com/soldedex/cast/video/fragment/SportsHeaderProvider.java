/*
 * Supplies the MaterialViewPager header; the page index is ignored, so every page gets the same
 * design built from the titlebg colour and an empty string.
 */
package com.soldedex.cast.video.fragment;

import com.github.florent37.materialviewpager.MaterialViewPager;
import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.soldedex.cast.R;

class SportsHeaderProvider implements MaterialViewPager.Listener {
    final SportsFragment fragment;

    SportsHeaderProvider(SportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public HeaderDesign getHeaderDesign(int page) {
        return HeaderDesign.a(R.color.titlebg, "");
    }
}
