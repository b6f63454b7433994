/*
 * Acts on the TV's reply to a local APK upload request. The reply "not_enough" rolls the row at
 * position back and shows a storage toast; any other reply marks the row as uploading and starts
 * the real upload to the TV at ip.
 */
package com.soldedex.cast.apps.fragment;

import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldedex.cast.R;
import com.soldedex.cast.util.ToastUtils;

import java.io.File;

/**
 * Describe：上传apk到tv端
 */
class LocalUploadListener implements Response.Listener {
    final AppsLocalFragment fragment;
    final int position;
    final String ip;

    LocalUploadListener(AppsLocalFragment fragment, int position, String ip) {
        this.fragment = fragment;
        this.position = position;
        this.ip = ip;
    }

    @Override
    public void onResponse(Object response) {
        handleUploadResponse((String) response);
    }

    public void handleUploadResponse(String response) {
        if (response.equals("not_enough")) {
            fragment.adapter.getApps().get(position).setUploade(false);
            fragment.adapter.getApps().get(position).setUpdateView(true);
            // Message 1 goes to the local fragment's handler with the position in arg1; the
            // adapter's uploading flag and upload progress view are cleared as well.
            Message.obtain(fragment.handler, 1, position, 0).sendToTarget();
            fragment.adapter.setUploading(false);
            fragment.adapter.setUploadProgressView(null);
            ToastUtils.makeText(fragment.context, fragment.getString(R.string.upload_memory_toast), Toast.LENGTH_SHORT).show();

        } else {
            fragment.adapter.getApps().get(position).setUploade(true);
            fragment.adapter.notifyItemChanged(position);
            fragment.uploadApk(fragment.adapter.getApps().get(position), position, "http://" + ip + ":8085" + File.separator + "upload");
        }
    }
}
