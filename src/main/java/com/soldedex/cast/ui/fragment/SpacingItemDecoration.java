/*
 * Leaves every item with RecyclerView's default offsets, because getItemOffsets only defers to the
 * base class, which sets all four to zero.
 */
package com.soldedex.cast.ui.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    SpacingItemDecoration(MyAppFragment outer) {
        super();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
