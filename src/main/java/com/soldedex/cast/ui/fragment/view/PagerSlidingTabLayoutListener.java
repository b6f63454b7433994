/*
 * After a global layout pass, copies the pager's current item into the tab strip's currentPosition
 * and scrolls to that tab with zero offset.
 */
package com.soldedex.cast.ui.fragment.view;

import android.view.ViewTreeObserver;

class PagerSlidingTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PagerSlidingTab tab;

	PagerSlidingTabLayoutListener(PagerSlidingTab tab) {
		this.tab = tab;
	}

	@Override
	public void onGlobalLayout() {
		// Unregisters itself first, so the sync happens after one layout pass only.
		tab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		tab.currentPosition = tab.pager.getCurrentItem();
		tab.scrollToChild(tab.currentPosition, 0);
	}
}
