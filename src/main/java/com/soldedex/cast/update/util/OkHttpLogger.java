/*
 * Static helpers that write warnings, errors and exceptions to the Android log under one tag; each
 * call is skipped when the enabled switch is off.
 */
package com.soldedex.cast.update.util;

import android.util.Log;

/**
 * 网络交互日志显示工具类。
 *
 */
public class  OkHttpLogger {
    final private static String LOG_TAG = "MyOkHttp";

    private static boolean enabled = true;

    private static boolean errorEnabled = true;

    /**
     * Concatenating with an empty string turns a null message into the text "null".
     */
    private static String toText(String msg) {
        return "" + msg;
    }

    public static void logWarn(String msg) {
        if (enabled) {
            Log.w(LOG_TAG, toText(msg));
        }
    }

    public static void logError(String msg) {
        if (enabled) {
            Log.e(LOG_TAG, toText(msg));
        }
    }

    public static void logException(String msg, Exception e) {
        if (enabled) {
            Log.e(LOG_TAG, toText(msg), e);
        }
    }
}
