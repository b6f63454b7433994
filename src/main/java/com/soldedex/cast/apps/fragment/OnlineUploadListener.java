/*
 * Acts on the TV's reply about an online APK upload for the row at position. "not_enough" rolls
 * the row back, refreshes it via message 3 and shows a storage toast; any other reply marks the
 * row as uploading and sends the APK to the TV's upload URL.
 */
package com.soldedex.cast.apps.fragment;

import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.ToastUtils;

import java.io.File;

class OnlineUploadListener implements Response.Listener {
    final AppsOnLineFragment fragment;
    final int position;

    OnlineUploadListener(AppsOnLineFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        handleUploadResponse((String) response);
    }

    public void handleUploadResponse(String response) {
        if (response.equals("not_enough")) {
            fragment.adapter.getApps().get(position).setUploade(false);
            fragment.adapter.getApps().get(position).setUpdateView(true);
            Message.obtain(fragment.handler, 3, position, 0).sendToTarget();
            fragment.adapter.setUploading(false);
            ToastUtils.makeText(fragment.context, fragment.getResources().getString(R.string.upload_memory_toast), Toast.LENGTH_SHORT).show();

        } else {
            fragment.adapter.getApps().get(position).setUploade(true);
            fragment.adapter.notifyItemChanged(position);

            //下载到手机，上传时获取设备ip地址
            String tvIP = StarApplication.getInstance().getHostAddress();
            // The host address is read now, not when the request was made, and the upload is sent
            // only when isReadyToDownload accepts it.
            if (ApkUtils.isReadyToDownload(fragment.context, tvIP)) {
                fragment.uploadApk(fragment.apkList.get(position), position, "http://" + tvIP + ":8085" + File.separator + "upload");
            }
        }
    }
}
