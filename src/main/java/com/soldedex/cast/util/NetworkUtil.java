/*
 * Checks Wi-Fi and mobile-data state through the system services and tests the main activity's
 * device notice. It also shows a network error dialog whose OK button uses
 * NetworkSettingsClickListener and whose cancel button dismisses the dialog.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.soldedex.cast.R;
import com.soldedex.cast.view.UpdateDialog;

public class NetworkUtil {
	public static boolean isWifiEnabled(Context ctx) {
		WifiManager wifiMgr = null;
		try {
			wifiMgr = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed service lookup leaves the manager null and yields false instead of throwing.
		return wifiMgr != null && wifiMgr.isWifiEnabled();
	}

	public static boolean isMobileConnected(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is false, as it is for an active Wi-Fi or other
		// non-mobile network.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return (activeNetInfo != null && (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE));
	}

	/**
	 * Whether the current device notice is empty.
	 */
	public static boolean isCurrentNameEmpty() {
		// Throws if GlobalState.mainActivity is unset or the notice is null.
		return GlobalState.mainActivity.getDeviceNotice().equals("");
	}

	public static void showNetworkErrorDialog(final Context context) {
		// A new dialog is built on each call, unlike DialogManager's shared one, so its cancel
		// listener dismisses only this instance.
		UpdateDialog dialog = new UpdateDialog(context,
				UpdateDialog.DialogLayout.uninstall_app);
		dialog.setOkClickListerner(new NetworkSettingsClickListener(dialog, context));
		dialog.setCancleClickListerner(new DialogCancelListener(dialog));
		dialog.setTitle(context.getString(R.string.app_not_connet_network));
		dialog.setDesc(context.getString(R.string.app_to_connet_network));
		dialog.setUpdateButtonText(context.getString(R.string.app_setting));
		dialog.show();
	}

}
