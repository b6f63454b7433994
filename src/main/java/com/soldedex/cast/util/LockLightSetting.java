/*
 * Keeps the screen awake for an activity and remembers the choice as one boolean in the private
 * "ScreenLightState" preferences. The setters add or clear FLAG_KEEP_SCREEN_ON on the activity's
 * window and, in their one-argument form, also save the state. applySavedScreenLight reads the
 * stored state and reapplies it without saving again. Because the flag belongs to a single window,
 * each activity that should follow the saved state must call it for itself.
 */
package com.soldedex.cast.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

public class LockLightSetting {

    /**
     * Returns the state it applied, which is false when nothing has been saved yet.
     */
    public static boolean applySavedScreenLight(Activity activity) {
        boolean screenLightOpen = isScreenLightOpen(activity);
        if (screenLightOpen) {
            keepScreenOn(activity, false);
        } else {
            releaseScreenOn(activity, false);
        }
        return screenLightOpen;
    }

    /**
     * 设为常亮
     */
    public static void keepScreenOn(Activity activity) {
        keepScreenOn(activity, true);
    }

    /**
     * save=true also persists the choice. The flag itself affects only this activity's window.
     */
    public static void keepScreenOn(Activity activity, boolean save) {
        if (save) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("ScreenLightState", Context.MODE_PRIVATE).edit();
            editor.putBoolean("ScreenLightStateIsOpen", true);
            // apply() updates the in-memory preferences at once and writes to disk later, so an
            // immediate isScreenLightOpen call already sees the new value.
            editor.apply();
        }

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 不设常亮
     */
    public static void releaseScreenOn(Activity activity) {
        releaseScreenOn(activity, true);
    }

    /**
     * With save false, only the window flag is cleared and the stored choice stays as it was.
     */
    public static void releaseScreenOn(Activity activity, boolean save) {
        if (save) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("ScreenLightState", Context.MODE_PRIVATE).edit();
            editor.putBoolean("ScreenLightStateIsOpen", false);
            editor.apply();
        }

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static boolean isScreenLightOpen(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("ScreenLightState", Context.MODE_PRIVATE);
        return sp.getBoolean("ScreenLightStateIsOpen", false);
    }
}
