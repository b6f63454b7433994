/*
 * Logs a failed request for SimulateRemoteFragment with its message and stack trace; the
 * constructor argument is not stored, so the fragment is untouched.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SimulateErrorListener implements Response.ErrorListener
{
    SimulateErrorListener(SimulateRemoteFragment outer) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("SimulateRemoteFragment ", error.getMessage(), error);

    }
}
