/*
 * Bounces a StarListView back when a scroll comes to rest at an edge. The list's overScrollBy
 * records scrollDirectionUp. On idle, this listener reads that value and tests the matching edge
 * with isAtTop or isAtBottom. It then plays a 150 ms PullInterpolator translation that reports
 * through the list's animationListener.
 */
package com.soldedex.cast.ui.fragment.view;

import android.util.Log;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.soldedex.cast.util.PullInterpolator;

class StarListScrollListener implements AbsListView.OnScrollListener {
	final StarListView listView;

	StarListScrollListener(StarListView view) {
		listView = view;
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			this.listView.isScrolling = true;
		}

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			this.listView.isScrolling = false;
			int offset;
			// Going up, the animation starts 70 px below the list's place and rises to 0; going
			// down, it starts 70 px above.
			if (this.listView.scrollDirectionUp) {
				offset = 70;
			} else {
				offset = -70;
			}

			if ((this.listView.scrollDirectionUp && this.listView.isAtTop())
					|| (!this.listView.scrollDirectionUp && this.listView
							.isAtBottom())) {
				TranslateAnimation ta = new TranslateAnimation(0, 0, offset, 0);
				ta.setInterpolator(new PullInterpolator());
				ta.setDuration(150);
				ta.setAnimationListener(this.listView.animationListener);
				this.listView.startAnimation(ta);

				Log.i("onScrollStateChanged", "Up");

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
