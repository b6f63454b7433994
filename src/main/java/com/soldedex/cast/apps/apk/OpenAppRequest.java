/*
 * POST request to the TV server's appManage endpoint asking it to open an app; the form body
 * carries order=requestOpenApp and the app's package name.
 */
package com.soldedex.cast.apps.apk;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldedex.cast.apps.download.AppDownloadInfo;

import java.util.HashMap;
import java.util.Map;

/*
 *请求打开app
 */
final class OpenAppRequest extends StringRequest {
	final AppDownloadInfo app;

	OpenAppRequest(int pPost, String pUrl, Response.Listener pListener,
			Response.ErrorListener pErrorListener, AppDownloadInfo pApp) {
		super(pPost, pUrl, pListener, pErrorListener);
		this.app = pApp;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley calls this to build the form-encoded POST body.
		Map<String, String> params = new HashMap<String, String>();
		params.put("order", "requestOpenApp");
		params.put("packageName", this.app.getPackageName());
		return params;
	}
}
