/*
 * Adds the fragment's itemSpacing to the right edge of items at even positions and no right offset
 * to odd ones.
 */
package com.soldedex.cast.video.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class PrevueItemDecoration extends RecyclerView.ItemDecoration{
    final PrevueMoreFragment fragment;

    PrevueItemDecoration(PrevueMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Positions 0, 2 and 4 get the gap, while 1 and 3 get 0; a view with no adapter position
        // reports -1, whose remainder is -1, so it gets 0.
        if (position % 2 == 0) {///偶数位
            outRect.right = fragment.itemSpacing;
        } else {
            outRect.right = 0;
        }
    }
}
