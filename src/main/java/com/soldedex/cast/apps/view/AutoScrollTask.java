/*
 * Moves an ImageCycleView's pager forward by one page each time it runs.
 */
package com.soldedex.cast.apps.view;

/**
 * 轮播图自动翻到下一页
 */
class AutoScrollTask implements Runnable {
    final ImageCycleView cycleView;

    AutoScrollTask(ImageCycleView cycleView) {
        this.cycleView = cycleView;
    }

    @Override
    public void run() {
        // Does nothing while pointViews is null or empty.
        if (cycleView.pointViews != null && cycleView.pointViews.length > 0) {
            // currentPage only grows; it is never wrapped here, and the pager gets the raw value.
            cycleView.currentPage++;
            cycleView.viewPager.setCurrentItem(cycleView.currentPage);
        }
    }
}
