/*
 * Sets the bottom spacing of every item in VideoFragment's list to the dp0 dimension, read from
 * resources on each call and truncated to whole pixels.
 */
package com.soldedex.cast.video.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class VideoItemDecoration extends RecyclerView.ItemDecoration
{
	final VideoFragment fragment;

	VideoItemDecoration(final VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
		super.getItemOffsets(rect, view, recyclerView, state);
		rect.bottom = (int)this.fragment.getResources().getDimension(R.dimen.dp0);
	}
}
