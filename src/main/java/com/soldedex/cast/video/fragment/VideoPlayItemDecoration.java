/*
 * Adds the dp11 dimension as left spacing before the first item and as right spacing after the
 * last item of a VideoPlayFragment list. Middle items get no extra offset.
 */
package com.soldedex.cast.video.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;

class VideoPlayItemDecoration extends RecyclerView.ItemDecoration
{
	final VideoPlayFragment fragment;

	VideoPlayItemDecoration(final VideoPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
		super.getItemOffsets(rect, view, recyclerView, state);
		final int position = recyclerView.getChildAdapterPosition(view);
		if (position == 0) {
			rect.left = (int)this.fragment.getResources().getDimension(R.dimen.dp11);
		}
		else if (position == recyclerView.getAdapter().getItemCount() - 1) {
			rect.right = (int)this.fragment.getResources().getDimension(R.dimen.dp11);
		}
	}
}
