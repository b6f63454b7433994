package com.soldedex.cast.ui.fragment.view;

import android.view.animation.Animation;

/**
 * Mirrors a view animation's start and end into MyViewPager.animating. Repeats are ignored.
 */
class ChangeViewPagerAnimationListener implements Animation.AnimationListener {
	final MyViewPager viewPager;

	ChangeViewPagerAnimationListener(MyViewPager pager) {
		viewPager = pager;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		viewPager.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		viewPager.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
