/*
 * Click listener that moves the ViewPager to the page index captured when this tab item's listener
 * was built.
 */
package com.soldedex.cast.ui.fragment.view;

import android.view.View;

class PagerTabItemClickListener implements View.OnClickListener {

	final PagerSlidingTab tab;
	final int index;

	PagerTabItemClickListener(PagerSlidingTab tab, int index) {
		this.tab = tab;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		tab.pager.setCurrentItem(index);
	}
}
