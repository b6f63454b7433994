/*
 * Keeps a ChannelFragment's tab highlight in step with its ViewPager: selecting a page highlights
 * the tab at the same position, and the scroll callbacks do nothing.
 */
package com.soldedex.cast.epg.fragment;

import android.support.v4.view.ViewPager;

class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChannelFragment channelFragment;

    ChannelPageChangeListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page index is used as the tab index as it stands, so pages and tabs must be in the
        // same order.
        channelFragment.highlightTab(position, channelFragment.tabLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
