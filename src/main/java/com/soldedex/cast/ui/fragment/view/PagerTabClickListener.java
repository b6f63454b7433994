/*
 * Click listener that selects the pager page at the tab index fixed when the listener was created.
 */
package com.soldedex.cast.ui.fragment.view;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {

	final PagerSlidingTab tab;
	final int index;

	PagerTabClickListener(PagerSlidingTab tab, int index) {
		this.tab = tab;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		tab.pager.setCurrentItem(index);
	}
}
