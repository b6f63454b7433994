/*
 * Keeps MyViewPager.animating true from the start to the end of each view animation it listens to;
 * repeats leave the flag unchanged.
 */
package com.soldedex.cast.ui.fragment.view;

import android.view.animation.Animation;

class ViewPagerAnimationListener implements Animation.AnimationListener {

	final MyViewPager pager;

	ViewPagerAnimationListener(MyViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		pager.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		pager.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
