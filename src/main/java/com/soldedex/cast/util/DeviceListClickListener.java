/*
 * Click handler for the device dialog's OK button: it clears the device-list visibility flag,
 * opens the device list fragment in the main screen, then dismisses the shared device dialog.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.view.View;

import com.soldedex.cast.ui.fragment.DeviceListContainFragment;

final class DeviceListClickListener implements View.OnClickListener {
	final Context context;
	
	DeviceListClickListener(Context c){
		context = c;
	}

	@Override
	public void onClick(View arg0) {
		GlobalState.deviceListVisible = false;
		DeviceListContainFragment f = new DeviceListContainFragment();
			
		DialogManager.showFragmentInMain(context, f);
		DialogManager.deviceDialog.dismiss();
	}
}
