/*
 * Animator listener bound to a ShadowLayout; onAnimationStart passes straight to
 * AnimatorListenerAdapter and the other callbacks keep the adapter defaults.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShadowLayoutAnimatorListener extends AnimatorListenerAdapter {

	final ShadowLayout layout;

	ShadowLayoutAnimatorListener(ShadowLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
	}
}
