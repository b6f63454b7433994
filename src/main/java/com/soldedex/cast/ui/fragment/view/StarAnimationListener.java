/*
 * Holds StarListView.isAnimating true while a view Animation runs; resetPosition reads the flag so
 * it does not start a spring-back over one already playing.
 */
package com.soldedex.cast.ui.fragment.view;

import android.view.animation.Animation;

class StarAnimationListener implements Animation.AnimationListener {
	final StarListView listView;

	StarAnimationListener(StarListView view){
		listView=view;
	}


	@Override
	public void onAnimationStart(Animation animation) {
		listView.isAnimating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listView.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
