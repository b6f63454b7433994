/*
 * Persists a vibration on/off choice in the "VibrateState" preferences and pushes it to
 * StarApplication's setVibrateEnabled. applySavedVibrate reads the stored value, which defaults to
 * on, and reapplies it. Unlike LockLightSetting, it passes save=true, so it also rewrites the
 * value it has just read.
 */
package com.soldedex.cast.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.soldedex.cast.application.StarApplication;

public class VibrateUtils {

    /**
     * Returns the state it applied; it is true on first run because of the default in isVibrateOn.
     */
    public static boolean applySavedVibrate(Activity activity) {
        boolean vibrateOn = isVibrateOn(activity);
        if (vibrateOn) {
            enableVibrate(activity, true);
        } else {
            disableVibrate(activity, true);
        }
        return vibrateOn;
    }

    /**
     * 开启震动
     */
    public static void enableVibrate(Activity activity) {
        enableVibrate(activity, true);
    }

    public static void enableVibrate(Activity activity, boolean save) {
        if (save) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("VibrateState", Context.MODE_PRIVATE).edit();
            editor.putBoolean("VibrateStateIsOpen", true);
            editor.apply();
        }

        // Passes true to StarApplication's setVibrateEnabled; the stored flag is VibrateStateIsOpen.
        StarApplication.getInstance().setVibrateEnabled(true);
    }

    /**
     * 关闭震动
     */
    public static void disableVibrate(Activity activity) {
        disableVibrate(activity, true);
    }

    public static void disableVibrate(Activity activity, boolean save) {
        if (save) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("VibrateState", Context.MODE_PRIVATE).edit();
            editor.putBoolean("VibrateStateIsOpen", false);
            editor.apply();
        }
        // With save false, only the application-wide setting changes and the stored choice is left
        // alone.
        StarApplication.getInstance().setVibrateEnabled(false);
    }

    public static boolean isVibrateOn(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("VibrateState", Context.MODE_PRIVATE);
        // The default is true, unlike LockLightSetting's false, so vibration counts as on until it
        // is turned off.
        return sp.getBoolean("VibrateStateIsOpen", true);
    }
}
