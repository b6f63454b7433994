package com.soldedex.cast.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.soldedex.cast.application.StarApplication;

public class VibrateUtils {

    /**
     * Applies the saved state without changing it. Returns the saved state.
     */
    public static boolean toggleVibrate(Activity activity) {
        boolean vibrateOn = isVibrateOn(activity);
        if (vibrateOn) {
            setVibrate(activity, true);
        } else {
            applyVibrate(activity, true);
        }
        return vibrateOn;
    }

    /**
     * 开启震动
     */
    public static void enableVibrate(Activity activity) {
        setVibrate(activity, true);
    }

    public static void setVibrate(Activity activity, boolean share) {
        if (share) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("VibrateState", Context.MODE_PRIVATE).edit();
            editor.putBoolean("VibrateStateIsOpen", true);
            editor.apply();
        }

        // Passes true to StarApplication's setDlnaEnabled; the stored flag is VibrateStateIsOpen.
        StarApplication.getInstance().setDlnaEnabled(true);
    }

    /**
     * 关闭震动
     */
    public static void disableVibrate(Activity activity) {
        applyVibrate(activity, true);
    }

    public static void applyVibrate(Activity activity, boolean share) {
        if (share) {
            SharedPreferences.Editor editor = activity.getSharedPreferences("VibrateState", Context.MODE_PRIVATE).edit();
            editor.putBoolean("VibrateStateIsOpen", false);
            editor.apply();
        }
        StarApplication.getInstance().setDlnaEnabled(false);
    }

    public static boolean isVibrateOn(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("VibrateState", Context.MODE_PRIVATE);
        // True when nothing has been saved, unlike the screen-light setting.
        return sp.getBoolean("VibrateStateIsOpen", true);
    }
}
