/*
 * Item decoration for DefaultClassificationFragment's list that gives each row a bottom offset
 * equal to the dp0 dimension.
 */
package com.soldedex.cast.epg.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class DefaultClassificationItemDecoration extends RecyclerView.ItemDecoration {
    final DefaultClassificationFragment defaultClassificationFragment;

    DefaultClassificationItemDecoration(DefaultClassificationFragment defaultClassificationFragment) {
        this.defaultClassificationFragment = defaultClassificationFragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The dimension is read through the fragment's resources each time offsets are computed,
        // and its float pixel size is truncated to int; the other edges keep the superclass
        // values.
        outRect.bottom = (int) this.defaultClassificationFragment.getResources().getDimension(R.dimen.dp0);
    }
}
