/*
 * Click handler that dismisses only the UpdateDialog it was built with, used as the cancel action
 * of the network error dialog.
 */
package com.soldedex.cast.util;

import android.view.View;

import com.soldedex.cast.view.UpdateDialog;

final class DialogCancelListener implements View.OnClickListener {
	final UpdateDialog dialog;

	DialogCancelListener(UpdateDialog updateDialog) {
		dialog = updateDialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
