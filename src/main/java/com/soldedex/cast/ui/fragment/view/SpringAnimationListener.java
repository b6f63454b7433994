/*
 * Mirrors a view Animation's start and end into SpringRecylerView.isAnimating, the same flag the
 * recycler scroll listener checks before bouncing; repeats leave it unchanged.
 */
package com.soldedex.cast.ui.fragment.view;

import android.view.animation.Animation;

class SpringAnimationListener implements Animation.AnimationListener {
	final SpringRecylerView springView;

	SpringAnimationListener(SpringRecylerView view) {
		springView = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		springView.isAnimating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		springView.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
