/*
 * Passes a data-change notice on to a CycleViewPager.LoopAdapter by calling its
 * notifyDataSetChanged.
 */
package com.soldedex.cast.apps.view;

import android.database.DataSetObserver;

/**
 * 真实数据变化时通知外层循环适配器
 */
class LoopDataSetObserver extends DataSetObserver {
    final CycleViewPager.LoopAdapter loopAdapter;
    final CycleViewPager viewPager;

    LoopDataSetObserver(CycleViewPager.LoopAdapter loopAdapter, CycleViewPager viewPager) {
        this.loopAdapter = loopAdapter;
        this.viewPager = viewPager;
    }

    @Override
    public void onChanged() {
        // Only onChanged is overridden; onInvalidated keeps DataSetObserver's default behaviour.
        loopAdapter.notifyDataSetChanged();
    }
}
