/*
 * Tracks one APK upload to the TV for the row at position, mirroring progress into the shared
 * DownloadProgress item on EventBus and into the row's progress bar via message 7. Success clears
 * the uploading flag and opens RemoteFragment; failure rolls the row back and picks the toast by
 * status code. Both outcomes send message 4 so refreshLayout can be enabled again once allUploaded
 * holds.
 */
package com.soldedex.cast.apps.fragment;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.apps.download.DownloadProgress;
import com.soldedex.cast.ui.fragment.RemoteFragment;
import com.soldedex.cast.update.callback.ProgressCallback;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.ToastUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

class UploadProgressCallback2 implements ProgressCallback {
    final AppsOnLineFragment fragment;
    final DownloadProgress item;
    final int position;

    UploadProgressCallback2(AppsOnLineFragment fragment, DownloadProgress item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(Response response) {
        item.setFinished(true);
        EventBus.getDefault().post(item);
        fragment.adapter.setUploading(false);
        fragment.handler.sendEmptyMessage(4);
        // Casts the fragment's context to Activity, so that context must be an Activity.
        FragmentNavigator.addFragmentWithAnimation((Activity) fragment.context, R.id.mActivityRoot, new RemoteFragment(),
                R.animator.enter_translate_y, R.animator.exit_translate_y);
    }

    @Override
    public void onFailure(int code, String error) {
        item.setFinished(true);
        EventBus.getDefault().post(item);
        // Rolls the row back to its not-uploading look and redraws it through message 3 before the
        // toast.
        fragment.adapter.getApps().get(position).setUploade(false);
        fragment.adapter.getApps().get(position).setUpdateView(true);
        Message.obtain(fragment.handler, 3, position, 0).sendToTarget();
        fragment.adapter.setUploading(false);
        // 506：电视端存储空间不足
        if (code == 506) {
            ToastUtils.makeText(fragment.context, fragment.getResources().getString(R.string.upload_memory_toast), Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(fragment.context, fragment.getResources().getString(R.string.upload_fail_toast), Toast.LENGTH_SHORT).show();
        }
        fragment.handler.sendEmptyMessage(4);
    }

    @Override
    public void onProgress(long l, long l1) {
        // Same integer percentage as the download path: 3 MB of 4 MB sent gives 75.
        int progress = (int) (l * 100 / l1);
        item.setCount(progress);
        EventBus.getDefault().post(item);

        if (fragment.apkList.get(position).getProgressBar() != null)
            Message.obtain(fragment.handler, 7, progress, position).
                    sendToTarget();

        // At 100 percent the row leaves the uploading state and is redrawn through message 3
        // without waiting for onSuccess.
        if (progress >= 100) {
            fragment.adapter.getApps().get(position).setUploade(false);
            fragment.adapter.getApps().get(position).setUpdateView(true);
            Message.obtain(fragment.handler, 3, position, 0).sendToTarget();
        }
    }
}
