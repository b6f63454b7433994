/*
 * Shares state with its SpringRecylerView through package fields. onScrolled writes
 * scrollDirectionUp from each scroll delta, and onScrollStateChanged reads it once scrolling stops
 * to choose which edge to test and which way to bounce. The view's isAnimating flag, kept by its
 * animationListener, stops a second bounce from starting over a running one.
 */
package com.soldedex.cast.ui.fragment.view;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.soldedex.cast.util.PullInterpolator;

/**
 * Bounces a SpringRecylerView 70 px back into place when scrolling settles at the edge it was
 * moving toward.
 */
class ChangeRecyclerScrollListener extends RecyclerView.OnScrollListener {
	final SpringRecylerView recyclerView;

	ChangeRecyclerScrollListener(SpringRecylerView view) {
		recyclerView = view;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		if (newState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			this.recyclerView.isScrolling = true;
		}

		if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			this.recyclerView.isScrolling = false;
			int offset;
			// Up means the list stopped at its top, so the bounce starts 70 px below its place and
			// slides up to 0; down starts 70 px above.
			if (this.recyclerView.scrollDirectionUp) {
				offset = 70;
			} else {
				offset = -70;
			}

			if ((this.recyclerView.scrollDirectionUp && this.recyclerView.isAtTop())
					|| (!this.recyclerView.scrollDirectionUp && this.recyclerView.isAtBottom())) {

				if (!this.recyclerView.isAnimating) {
					TranslateAnimation ta = new TranslateAnimation(0, 0,
							offset, 0);
					ta.setInterpolator(new PullInterpolator());
					ta.setDuration(150);
					ta.setAnimationListener(this.recyclerView.animationListener);
					this.recyclerView.startAnimation(ta);

					Log.i("onScrollStateChanged", "Up");

				}

			}

		}

	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		// A negative dy means scrolling toward the top; a dy of zero counts as downward.
		if (dy < 0) {
			this.recyclerView.scrollDirectionUp = true;
		} else {
			this.recyclerView.scrollDirectionUp = false;
		}
		Log.i("onScrolled", "onScrolled: dy" + dy);
	}

}
