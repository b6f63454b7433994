/*
 * Process-wide static state shared across screens: connection and search status, the application
 * context, the main activity and assorted flags. One of these flags is the device-list visibility
 * flag that DeviceListClickListener clears.
 */
package com.soldedex.cast.util;

import android.content.Context;

import com.soldedex.cast.ui.activity.MainActivity;

public class GlobalState {
	private static boolean connectionReady;
	private static boolean searchDone;

	public static boolean isConnectionReady() {
		return connectionReady;
	}

	public static void setConnectionReady(boolean connectionReady) {
		GlobalState.connectionReady = connectionReady;
	}


	public static boolean isSearchDone() {
		return searchDone;
	}

	public static void setSearchDone(boolean searchDone) {
		GlobalState.searchDone = searchDone;
	}

	public static Context appContext = null;
	public static boolean enabled = false;
	public static String captureFileName = "";

	public static int counter = 0;
	public static boolean deviceListVisible = true;

	/**
	 * NetworkUtil.isCurrentNameEmpty dereferences this field, so it must be set before that call.
	 */
	public static MainActivity mainActivity = null;

}
