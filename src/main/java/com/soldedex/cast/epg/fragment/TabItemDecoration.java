/*
 * Item decoration for TabLayoutFragment's program list that sets each row's bottom offset to the
 * dp0 dimension, truncated from float pixels to int and read from the fragment's resources each
 * time offsets are computed.
 */
package com.soldedex.cast.epg.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class TabItemDecoration extends RecyclerView.ItemDecoration {
    final TabLayoutFragment fragment;

    TabItemDecoration(TabLayoutFragment tabLayoutFragment) {
        this.fragment = tabLayoutFragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = (int) this.fragment.getResources().getDimension(R.dimen.dp0);
    }
}
