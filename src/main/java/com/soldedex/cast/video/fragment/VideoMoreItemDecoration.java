/*
 * Adds the fragment's padding to the right of items at even adapter positions and none to odd
 * ones, e.g. positions 0 and 2 get padding, and 1 and 3 get zero.
 */
package com.soldedex.cast.video.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class VideoMoreItemDecoration extends RecyclerView.ItemDecoration
{
	final VideoMoreFragment fragment;

	VideoMoreItemDecoration(final VideoMoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
		super.getItemOffsets(rect, view, recyclerView, state);
		if (recyclerView.getChildAdapterPosition(view) % 2 == 0) {
			rect.right = this.fragment.padding;
		}
		else {
			rect.right = 0;
		}
	}
}
