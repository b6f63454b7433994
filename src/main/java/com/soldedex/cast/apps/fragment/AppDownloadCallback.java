/*
 * Receives the outcome of downloading one listed app to the phone and pushes it to two places: the
 * shared DownloadProgress item, which is posted on EventBus on every callback, and the fragment's
 * apkList row at position, whose view is refreshed through the adapter and the handler. Progress
 * goes out as handler message 7. Success and failure both end with message 4, so refreshLayout can
 * be enabled again once allUploaded holds.
 */
package com.soldedex.cast.apps.fragment;

import android.os.Message;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.apps.download.DownloadProgress;
import com.soldedex.cast.update.callback.FileDownloadCallback;
import com.soldedex.cast.util.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class AppDownloadCallback extends FileDownloadCallback {
    final AppsOnLineFragment fragment;
    final DownloadProgress item;
    final int position;
    final File file;

    AppDownloadCallback(AppsOnLineFragment fragment, DownloadProgress item, int position, File file) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onSuccess(File data) {
        item.setFinished(true);
        // The item is posted before the isAdded check, so EventBus subscribers learn that the
        // download ended even when the fragment is detached and the row updates below are skipped.
        EventBus.getDefault().post(item);

        if (!fragment.isAdded()) return;
        ToastUtils.makeText(fragment.context, data.getName() + fragment.getString(R.string.app_tv_downloaded), Toast.LENGTH_SHORT).show();
        fragment.apkList.get(position).setApkState(AppDownloadInfo.APK_INSTALL);
        fragment.apkList.get(position).setUploade(false);
        fragment.apkList.get(position).setApkPath(data.getPath());

        fragment.adapter.notifyItemChanged(position);

        fragment.addLocalApk(data);
        fragment.handler.sendEmptyMessage(4);
    }

    @Override
    public void onProgress(long l, long l1) {
        // Percent done by integer division: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
        int progress = (int) (l * 100 / l1);
        item.setCount(progress);
        EventBus.getDefault().post(item);

        if (fragment.apkList.get(position).getProgressBar() != null)
            Message.obtain(fragment.handler, 7, progress, position).
                    sendToTarget();
    }

    @Override
    public void onFailure(String s) {
        item.setFinished(true);
        EventBus.getDefault().post(item);

        if (!fragment.isAdded()) return;
        // The partly written file is removed only while the fragment is still added.
        if (file.exists()) file.delete();
        ToastUtils.makeText(fragment.context, fragment.apkList.get(position).getName()
                + fragment.getString(R.string.app_tv_download_faile), Toast.LENGTH_SHORT).show();
        fragment.apkList.get(position).setUploade(false);
        fragment.adapter.notifyItemChanged(position);
        fragment.handler.sendEmptyMessage(4);
    }
}
