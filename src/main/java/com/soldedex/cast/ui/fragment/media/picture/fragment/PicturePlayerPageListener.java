/*
 * Keeps the player fragment in step with the pager. On each page selection it stores the position,
 * updates the counter text, and calls scrollToPage and pushImage for the new page.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.support.v4.view.ViewPager;

class PicturePlayerPageListener implements ViewPager.OnPageChangeListener {
    final PicturePlayerFragment fragment;

    PicturePlayerPageListener(PicturePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPosition = position;
        // The counter is one-based, so position 0 of 12 images reads 1/12.
        fragment.titleEnd.setText((position + 1) + "/" + fragment.images.length);
        fragment.scrollToPage(position);
        fragment.pushImage(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
