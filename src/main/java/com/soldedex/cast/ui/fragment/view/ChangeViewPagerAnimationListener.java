package com.soldedex.cast.ui.fragment.view;

import android.view.animation.Animation;

/**
 * Mirrors a view animation's start and end into ChangeViewPager.isAnimating. Repeats are ignored.
 */
class ChangeViewPagerAnimationListener implements Animation.AnimationListener {
	final ChangeViewPager viewPager;

	ChangeViewPagerAnimationListener(ChangeViewPager pager) {
		viewPager = pager;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		viewPager.isAnimating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		viewPager.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
