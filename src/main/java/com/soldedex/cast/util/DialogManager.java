/*
 * Shows two variants of one shared UpdateDialog, device-not-found and TV-needs-update, keeping the
 * dialog and the context it was built for in static fields. The device-not-found path reuses the
 * dialog while the context is unchanged and resets its listeners and texts on each show. The
 * update path dismisses any current dialog and always builds a new one. The click listeners in
 * this package dismiss through deviceDialog, so that field must be set before their clicks run.
 * showFragmentInMain pushes a fragment onto the main activity's root view and registers it for
 * activity callbacks.
 */
package com.soldedex.cast.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.AbsFragment;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.view.UpdateDialog;

public class DialogManager {
	
	/**
	 * Context the current deviceDialog was built for; a different context forces a new dialog in
	 * showDeviceNotFoundDialog.
	 */
	private static Context context;
	static UpdateDialog deviceDialog;
	private static View.OnClickListener cancelListener = new DismissClickListener();
	
	public static void showDeviceNotFoundDialog(Context ctx) {

		// The device dialog is reused for the same context, and its listeners and texts are reset on every show.
		if(deviceDialog == null || context != ctx){
			deviceDialog = new UpdateDialog(ctx, UpdateDialog.DialogLayout.uninstall_app);
		}
		context = ctx;
		deviceDialog.setOkClickListerner(new DeviceListClickListener(ctx));
		deviceDialog.setCancleClickListerner(cancelListener);
		deviceDialog.setTitle(ctx.getResources().getString(R.string.devices_not_found));
		deviceDialog.setDesc(ctx.getResources().getString(R.string.to_connect_device_detail));
		deviceDialog.setUpdateButtonText(ctx.getResources().getString(R.string.connect_device));
		deviceDialog.show();

	}


	/**
	 * Casts this context argument, so it must be MainActivity.
	 * The fragment must implement ActivityCheck.
	 */
	public static void showFragmentInMain(Context context, AbsFragment fragment) {
		FragmentNavigator.addFragment((Activity) context, R.id.mActivityRoot, fragment);
		((MainActivity) context).addFragmentCallback((ActivityCheck) fragment);
	}

	
	public static void showUpdateDialog(Context ctx) {
		context = ctx;
		// The old dialog is dismissed before the field is overwritten, because nothing else keeps
		// a reference to it afterwards.
		dismissDeviceDialog();
		deviceDialog = new UpdateDialog(ctx,
				UpdateDialog.DialogLayout.uninstall_app);
		deviceDialog.setOkClickListerner(new TvUpdateClickListener());
		deviceDialog.setCancleClickListerner(cancelListener);
		deviceDialog.setTitle(ctx.getResources().getString(R.string.tv_need_update));
		deviceDialog.setDesc(ctx.getResources().getString(R.string.tv_need_update_detail));
		deviceDialog.setUpdateButtonText(ctx.getResources().getString(R.string.tv_need_update_button));
		deviceDialog.show();
	 
	}
	
	public static void dismissDeviceDialog() {
		if(deviceDialog != null){
			deviceDialog.dismiss();
		}
	}
	
}
