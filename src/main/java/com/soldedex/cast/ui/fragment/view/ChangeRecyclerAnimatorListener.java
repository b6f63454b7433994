/*
 * Tracks a property Animator on a SpringRecylerView: start sets isAnimating, and end clears both
 * isAnimating and isPulled. Animator reports an end after a cancel as well, so a cancelled
 * animator also clears both flags.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ChangeRecyclerAnimatorListener extends AnimatorListenerAdapter {
	final SpringRecylerView recyclerView;

	ChangeRecyclerAnimatorListener(SpringRecylerView view) {
		recyclerView = view;
	}

	@Override
	public void onAnimationStart(Animator animator) {
		recyclerView.isAnimating = true;
		super.onAnimationStart(animator);
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		recyclerView.isAnimating = false;
		recyclerView.isPulled = false;
		super.onAnimationEnd(animator);
	}
}
