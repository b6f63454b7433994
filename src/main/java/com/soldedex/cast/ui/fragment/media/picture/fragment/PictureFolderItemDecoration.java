/*
 * Adds R.dimen.dp20 of space above every item of the folder RecyclerView, reading the dimension
 * through the owning fragment's resources.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class PictureFolderItemDecoration extends RecyclerView.ItemDecoration {

    final PictureFolderFragment fragment;

    PictureFolderItemDecoration(PictureFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The int cast truncates, so a 52.5 px dimension gives 52 px. getResources needs the
        // fragment to be attached.
        outRect.top = (int) fragment.getResources().getDimension(R.dimen.dp20);
    }
}
