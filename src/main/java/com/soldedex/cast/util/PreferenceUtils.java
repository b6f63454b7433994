/*
 * Stores and reads single values in the private "share_data" preferences, choosing the typed
 * SharedPreferences call from the runtime type of the value passed in.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    /**
     * A value that is not a String, Integer, Boolean, Float or Long is saved as its toString text,
     * e.g. a Double 2.5 becomes "2.5".
     */
    public static void putPreference(Context context, String spKey, Object spValue) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (spValue instanceof String) {
            editor.putString(spKey, (String) spValue);
        } else if (spValue instanceof Integer) {
            editor.putInt(spKey, (Integer) spValue);
        } else if (spValue instanceof Boolean) {
            editor.putBoolean(spKey, (Boolean) spValue);
        } else if (spValue instanceof Float) {
            editor.putFloat(spKey, (Float) spValue);
        } else if (spValue instanceof Long) {
            editor.putLong(spKey, (Long) spValue);
        } else {
            editor.putString(spKey, spValue.toString());
        }
        editor.apply();
    }

    /**
     * The default's runtime type selects the getter, so it must match how the key was written, or
     * SharedPreferences throws ClassCastException. Strings come back trimmed. For any other type
     * the default is returned unchanged, so a Double saved as "2.5" cannot be read back through
     * this method.
     */
    public static Object getPreference(Context context, String spKey, Object spValue) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (spValue instanceof String) {
            return sp.getString(spKey, (String) spValue).trim();
        } else if (spValue instanceof Integer) {
            return sp.getInt(spKey, (Integer) spValue);
        } else if (spValue instanceof Boolean) {
            return sp.getBoolean(spKey, (Boolean) spValue);
        } else if (spValue instanceof Float) {
            return sp.getFloat(spKey, (Float) spValue);
        } else if (spValue instanceof Long) {
            return sp.getLong(spKey, (Long) spValue);
        }
        return spValue;
    }
}
