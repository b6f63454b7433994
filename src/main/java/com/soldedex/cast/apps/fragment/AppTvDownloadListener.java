/*
 * Shows a toast for the answer to a request asking the TV to download an app: success names the
 * app, failure shows a fixed message, and the status code and body are not read.
 */
package com.soldedex.cast.apps.fragment;

import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.update.callback.SimpleHttpCallback;
import com.soldedex.cast.util.ToastUtils;

class AppTvDownloadListener extends SimpleHttpCallback {
    final AppsOnLineFragment fragment;
    final String appName;

    AppTvDownloadListener(AppsOnLineFragment fragment, String appName) {
        this.fragment = fragment;
        this.appName = appName;
    }

    @Override
    public void onSuccess(int code, String result) {
        // With a null appName, a successful request shows nothing.
        if (appName != null)
            ToastUtils.createToast(fragment.context, fragment.getString(R.string.app_tv_downloading) + appName, Toast.LENGTH_SHORT).display();
    }

    @Override
    public void onFailure(int code, String error) {
        ToastUtils.createToast(fragment.context, fragment.getString(R.string.app_request_tv_download_failed), Toast.LENGTH_SHORT).display();
    }
}
