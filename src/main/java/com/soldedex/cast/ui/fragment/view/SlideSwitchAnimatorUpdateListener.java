/*
 * Each animation frame, stores the animated knob position in currentLeft, derives alpha from it,
 * and asks the switch to redraw.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.ValueAnimator;

class SlideSwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final SlideSwitch slideSwitch;

	SlideSwitchAnimatorUpdateListener(SlideSwitch slideSwitch) {
		this.slideSwitch = slideSwitch;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		slideSwitch.currentLeft = (Integer) animation.getAnimatedValue();
		// The arithmetic is in float, so the ratio does not truncate to 0; for example,
		// currentLeft 30 with maxLeft 60 gives 127.5, stored as 127.
		slideSwitch.alpha = (int) (255.0f * slideSwitch.currentLeft / slideSwitch.maxLeft);
		slideSwitch.invalidateView();
	}
}
