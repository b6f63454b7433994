/*
 * Sets a SpringRecylerView's isAnimating while a property Animator runs, and clears both
 * isAnimating and isPulled when it ends. Animator also reports an end after a cancel, so
 * cancelling clears both flags.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SpringAnimatorListener extends AnimatorListenerAdapter {
	final SpringRecylerView springView;

	SpringAnimatorListener(SpringRecylerView view) {
		springView = view;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		springView.isAnimating = true;
		super.onAnimationStart(animator);
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		springView.isAnimating = false;
		springView.isPulled = false;
		super.onAnimationEnd(animator);
	}
}
