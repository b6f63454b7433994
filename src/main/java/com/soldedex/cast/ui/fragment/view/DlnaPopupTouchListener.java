/*
 * Dismisses the popup when a touch on its content view lifts, and returns true so that every event
 * it receives, including down and move, counts as consumed.
 */
package com.soldedex.cast.ui.fragment.view;

import android.view.MotionEvent;
import android.view.View;

class DlnaPopupTouchListener implements View.OnTouchListener {

	final DlnaDevicePopup popup;

	DlnaPopupTouchListener(DlnaDevicePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			popup.dismiss();
		}
		return true;
	}
}
