/*
 * Runnable that starts the CricleView's show animation when it is run.
 */
package com.soldedex.cast.ui.fragment.view;

class CricleViewStartTask implements Runnable {

	final CricleView view;

	CricleViewStartTask(CricleView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.startShowAnimation();
	}
}
