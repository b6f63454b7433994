/*
 * Opens InputTestActivity with the initial text, an action code and a numeric-input flag as extras
 * under "text", "action" and "isnumber", logging the values first.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soldedex.cast.ui.activity.InputTestActivity;

public class InputLauncher {
	public static void startInputActivity(Context ctx, String text, int action, boolean isNumber) {
		Intent intent = new Intent(ctx, InputTestActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("action", action);
        intent.putExtra("isnumber", isNumber);
        Log.i("InputUtil", text + " " + action + " " + isNumber);
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
		ctx.startActivity(intent);
	}
}
