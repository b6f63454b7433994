/*
 * Item decoration for the player's RecyclerView that leaves a right-hand gap of the dp8 dimension
 * after each item.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class PicturePlayerItemDecoration extends RecyclerView.ItemDecoration {
    final PicturePlayerFragment fragment;

    PicturePlayerItemDecoration(PicturePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getDimension returns pixels as a float, and the cast drops any fraction.
        outRect.right = (int) fragment.getResources().getDimension(R.dimen.dp8);
    }
}
