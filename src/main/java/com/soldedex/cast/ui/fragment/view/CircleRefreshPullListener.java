/*
 * Per animation frame, turns the animated pull distance into a damped offset, moves the child view
 * by it when one exists, and gives the header the same height.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.ValueAnimator;

class CircleRefreshPullListener implements ValueAnimator.AnimatorUpdateListener {

	final CircleRefreshLayout layout;

	CircleRefreshPullListener(CircleRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animator) {
		final float value = (Float) animator.getAnimatedValue();
		// value / pullHeight is the pull fraction fed to the interpolator; for example, value 100
		// with pullHeight 200 uses getInterpolation(0.5), and transY is 100 times that result.
		final float transY = value * layout.interpolator.getInterpolation(value / layout.pullHeight);
		if (layout.childView != null) {
			layout.childView.setTranslationY(transY);
		}
		// The float offset is truncated to whole pixels for the header height, and requestLayout
		// makes the new height take effect.
		layout.headerView.getLayoutParams().height = (int) transY;
		layout.headerView.requestLayout();
	}
}
