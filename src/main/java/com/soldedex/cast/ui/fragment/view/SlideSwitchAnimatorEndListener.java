/*
 * When the switch's slide animation ends, notifies the state listener of the new checked value,
 * then sets targetLeft to maxLeft or minLeft and records isOpen.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideSwitchAnimatorEndListener extends AnimatorListenerAdapter {

	final SlideSwitch slideSwitch;
	final boolean checked;

	SlideSwitchAnimatorEndListener(SlideSwitch slideSwitch, boolean checked) {
		this.slideSwitch = slideSwitch;
		this.checked = checked;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The listener runs before targetLeft and isOpen change, so inside the callback the switch
		// still reports its previous values.
		if (slideSwitch.listener != null) {
			slideSwitch.listener.onStateChanged(slideSwitch, checked);
		}
		if (checked) {
			slideSwitch.targetLeft = slideSwitch.maxLeft;
		} else {
			slideSwitch.targetLeft = slideSwitch.minLeft;
		}
		slideSwitch.isOpen = checked;
	}
}
