/*
 * Cancel handler shared by DialogManager's dialogs; it dismisses whichever dialog deviceDialog
 * holds when clicked.
 */
package com.soldedex.cast.util;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	@Override
	public void onClick(View arg0) {
		DialogManager.deviceDialog.dismiss();
		
	}
}
