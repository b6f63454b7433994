/*
 * Adds right-side padding to cells of the sports section grid so that alternate cells are
 * separated, reading the gap size from the holder it was built with.
 */
package com.soldedex.cast.video.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SportsRootItemDecoration extends RecyclerView.ItemDecoration {

    final SportsVideoRootAdapter.RootViewHolder holder;

    SportsRootItemDecoration(SportsVideoRootAdapter.RootViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only outRect.right is changed here; the other edges stay as the superclass call left
        // them.
        int adPosition = parent.getChildAdapterPosition(view);

        // Cells of view type 0 never get padding.
        if (parent.getAdapter().getItemViewType(adPosition) == 0) {
            outRect.right = 0;
        } else if (parent.getAdapter().getItemViewType(0) == 0) {
            if (adPosition % 2 == 1) {
                outRect.right = holder.padding;
            } else {
                outRect.right = 0;
            }
        } else {
            if (adPosition % 2 == 0) {
                outRect.right = holder.padding;
            } else {
                outRect.right = 0;
            }
        }
    }
}
