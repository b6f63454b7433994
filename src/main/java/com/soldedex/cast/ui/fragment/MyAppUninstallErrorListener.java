/*
 * Logs a failed uninstall request. If the fragment still lists at least one app, it then sends
 * MSG_11 to the fragment's handler; with an empty list nothing else happens.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyAppUninstallErrorListener implements Response.ErrorListener {
    final MyAppFragment fragment;

    MyAppUninstallErrorListener(MyAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MyAppFragment", error.getMessage(), error);
        if (fragment.apps.size() > 0) {
            fragment.handler.sendEmptyMessage(MyAppFragment.MSG_11);
        }
    }
}
