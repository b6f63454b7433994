/*
 * A staggered-grid layout manager whose vertical scrolling follows fragment.connectReady, read on
 * every call, so the list cannot scroll until that flag is true.
 */
package com.soldedex.cast.ui.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;

class MyAppLayoutManager extends StaggeredGridLayoutManager {
    final MyAppFragment fragment;
    MyAppLayoutManager(MyAppFragment fragment, int spanCount, int orientation) {
        super(spanCount, orientation);
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        return fragment.connectReady;
    }
}
