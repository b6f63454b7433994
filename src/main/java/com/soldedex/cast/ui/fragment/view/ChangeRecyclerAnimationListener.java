/*
 * Mirrors a view Animation's start and end into SpringRecylerView.isAnimating, the flag
 * ChangeRecyclerScrollListener checks before starting a bounce; repeats change nothing.
 */
package com.soldedex.cast.ui.fragment.view;

import android.view.animation.Animation;

class ChangeRecyclerAnimationListener implements Animation.AnimationListener {
	final SpringRecylerView recyclerView;

	ChangeRecyclerAnimationListener(SpringRecylerView view) {
		recyclerView = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		recyclerView.isAnimating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		recyclerView.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
