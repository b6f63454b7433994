/*
 * Adds R.dimen.dp8 of space below every item of a picture RecyclerView, taking resources from the
 * owning BasePictureShowFragment.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class PictureShowItemDecoration extends RecyclerView.ItemDecoration {

    final BasePictureShowFragment fragment;

    PictureShowItemDecoration(BasePictureShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The int cast truncates, so a 21.5 px dimension gives 21 px.
        outRect.bottom = (int) fragment.getResources().getDimension(R.dimen.dp8);
    }
}
