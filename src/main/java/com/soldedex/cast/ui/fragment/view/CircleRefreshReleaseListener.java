/*
 * Per animation frame on release, applies the same damped-offset calculation as the pull listener:
 * it moves the child view by the offset and resizes the header to it.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.ValueAnimator;

class CircleRefreshReleaseListener implements ValueAnimator.AnimatorUpdateListener {

	final CircleRefreshLayout layout;

	CircleRefreshReleaseListener(CircleRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animator) {
		final float value = (Float) animator.getAnimatedValue();
		// For example, value 50 with pullHeight 200 uses getInterpolation(0.25), and the offset is
		// 50 times that result.
		final float transY = value * layout.interpolator.getInterpolation(value / layout.pullHeight);
		if (layout.childView != null) {
			layout.childView.setTranslationY(transY);
		}
		layout.headerView.getLayoutParams().height = (int) transY;
		layout.headerView.requestLayout();
	}
}
