/*
 * Callback from the refresh animation view: when it reports the refresh finished, it starts the
 * owning CircleRefreshLayout's backAnimator.
 */
package com.soldedex.cast.ui.fragment.view;

class CircleRefreshEndListener implements AnimationView.AnimationEndCallback {

	final CircleRefreshLayout layout;

	CircleRefreshEndListener(CircleRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onRefreshFinished() {
		layout.backAnimator.start();
	}
}
