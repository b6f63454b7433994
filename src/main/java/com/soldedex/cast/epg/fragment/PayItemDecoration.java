/*
 * Item decoration for PayClassificationFragment's list that sets each row's bottom offset to the
 * dp0 dimension, truncated from float pixels to int; the other edges keep the superclass values.
 */
package com.soldedex.cast.epg.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class PayItemDecoration extends RecyclerView.ItemDecoration {
    final PayClassificationFragment fragment;

    PayItemDecoration(PayClassificationFragment payClassificationFragment) {
        this.fragment = payClassificationFragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = (int) this.fragment.getResources().getDimension(R.dimen.dp0);
    }
}
