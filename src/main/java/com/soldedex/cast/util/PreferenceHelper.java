/*
 * Lazily opens one SharedPreferences file, "share_file", from a Context stored statically by init,
 * and returns that instance or a new editor from it. Both getters log and return null until init
 * has run. After init, the first getter call caches the preferences object for all later calls.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceHelper {

    private static SharedPreferences prefs = null;

    private static Context appContext;

    /**
     * Although this is an instance method, the Context it stores is static and shared by every
     * instance and by both getters.
     */
    public void init(Context context) {
        appContext = context;
    }


    public static SharedPreferences getPreferences() {
        if (appContext == null) {
            Log.e("SharePreferRecord", "need to init the SharePreferRecord first!");
            return null;
        }

        if (prefs == null) {
            prefs = appContext.getSharedPreferences("share_file", Context.MODE_MULTI_PROCESS);
        }
        return prefs;
    }


    public static SharedPreferences.Editor getEditor() {
        if (appContext == null) {
            Log.e("SharePreferRecord", "need to init the SharePreferRecord first!");
            return null;
        }
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("share_file", Context.MODE_MULTI_PROCESS);
        }
        return prefs.edit();
    }


}
