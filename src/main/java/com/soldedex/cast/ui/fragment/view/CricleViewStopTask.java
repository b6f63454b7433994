/*
 * Runnable that starts the CricleView's hide animation when it is run.
 */
package com.soldedex.cast.ui.fragment.view;

class CricleViewStopTask implements Runnable {

	final CricleView view;

	CricleViewStopTask(CricleView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.startHideAnimation();
	}
}
