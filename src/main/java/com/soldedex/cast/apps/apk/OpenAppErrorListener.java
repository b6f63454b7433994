/*
 * Logs any failure of the open-app request, with its message and stack trace.
 */
package com.soldedex.cast.apps.apk;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class OpenAppErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("dev", error.getMessage(), error);
	}
}
