/*
 * Item decoration for AppsLocalFragment's list: each item's bottom offset is the R.dimen.dp0
 * dimension converted to pixels and cut to an int.
 */
package com.soldedex.cast.apps.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class LocalItemDecoration extends RecyclerView.ItemDecoration {
    final AppsLocalFragment fragment;

    LocalItemDecoration(AppsLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = (int) fragment.getResources().getDimension(R.dimen.dp0);
    }
}
