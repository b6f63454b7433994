/*
 * Each frame, applies the animated Float straight to the child's translationY, without
 * interpolation and without touching the header; it does nothing until a child has been captured.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.ValueAnimator;

class CircleRefreshTranslateListener implements ValueAnimator.AnimatorUpdateListener {

	final CircleRefreshLayout layout;

	CircleRefreshTranslateListener(CircleRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animator) {
		final Float transY = (Float) animator.getAnimatedValue();
		if (layout.childView != null) {
			layout.childView.setTranslationY(transY);
		}
	}
}
