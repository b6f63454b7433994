/*
 * Runnable that stores the layout's first child in childView and only then calls setupChildView,
 * in that order.
 */
package com.soldedex.cast.ui.fragment.view;

class CircleRefreshInitTask implements Runnable {

	final CircleRefreshLayout layout;

	CircleRefreshInitTask(CircleRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.childView = layout.getChildAt(0);
		layout.setupChildView();
	}
}
