/*
 * Handles the TV server's reply to the request sent by ApkUtils.requestOpenApp; the body is parsed
 * as JSON and its result field chooses a toast.
 */
package com.soldedex.cast.apps.apk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenAppListener implements Response.Listener {
	final Context context;
	final AppDownloadInfo app;

	OpenAppListener(Context pContext, AppDownloadInfo pApp) {
		this.context = pContext;
		this.app = pApp;
	}

	@Override
	public void onResponse(Object obj) {
		handleOpenResult((String) obj);
	}

	public void handleOpenResult(String response) {
		JSONObject object;
		try {
			object = new JSONObject(response);
			String result = object.getString("result");
			// "true" shows that the named app is opening on the TV, and "unInstalled" says it is
			// not installed. Any other value shows nothing, and malformed JSON or a missing result
			// field is only logged.
			if (result.equals("true")) {
				ToastUtils
						.makeText(
								this.context,
								"\"" + this.app.getName() + "\""
										+ context.getString(R.string.opening_ontv),
								Toast.LENGTH_SHORT).show();
			} else if (result.equals("unInstalled")) {
				ToastUtils.makeText(this.context,
						context.getString(R.string.app_not_install),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			Log.d("dev", "JSONException");
			e.printStackTrace();
		}

	}
}
