/*
 * Scales ViewPager pages linearly from 1.0 at the center to 0.9 at one page away. Pages at or
 * beyond one page are clamped to 0.9.
 */
package com.soldedex.cast.remote.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NarrowPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // pages shrink towards 0.9 as they move away from the center
        if (position <= -1F || position >= 1F) {
            view.setScaleX(0.9F);
            view.setScaleY(0.9F);
        } else if (position < 0F) {
            // Here position is negative, so scale = 1 + 0.1 × position; at position -0.5 that
            // gives 0.95.
            float scale = 1F + (1F - 0.9F) * position;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            // At position 0 this gives 1.0, and at 0.5 it gives 1 - 0.05 = 0.95.
            float scale = 1F - (1F - 0.9F) * position;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
