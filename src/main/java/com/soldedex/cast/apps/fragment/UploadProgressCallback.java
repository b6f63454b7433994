/*
 * Tracks the upload of the entry at position for AppsLocalFragment. Progress becomes a whole
 * percentage posted to the handler as what 3; at 100 percent and on failure the entry's upload
 * flag is cleared and its row redrawn through what 1. Success and failure both clear the adapter's
 * uploading flag and progress view; success then opens RemoteFragment, failure shows a toast.
 */
package com.soldedex.cast.apps.fragment;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.RemoteFragment;
import com.soldedex.cast.update.callback.ProgressCallback;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.ToastUtils;

import okhttp3.Response;

class UploadProgressCallback implements ProgressCallback {
    final AppsLocalFragment fragment;
    final int position;

    UploadProgressCallback(AppsLocalFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(Response response) {
        Log.i("AppsLocalFragment", "onSuccess");
        fragment.adapter.setUploading(false);
        fragment.adapter.setUploadProgressView(null);
        FragmentNavigator.addFragmentWithAnimation((Activity) fragment.context, R.id.mActivityRoot, new RemoteFragment(),
                R.animator.enter_translate_y, R.animator.exit_translate_y);
    }


    @Override
    public void onFailure(int code, String error) {
        Log.e("AppsLocalFragment", "onFailure" + error + "   " + code);
        fragment.adapter.getApps().get(position).setUploade(false);
        fragment.adapter.getApps().get(position).setUpdateView(true);
        Message.obtain(fragment.handler, 1, position, 0).sendToTarget();
        fragment.adapter.setUploading(false);
        fragment.adapter.setUploadProgressView(null);
        // Code 506 selects the upload_memory_toast string; any other code gets the generic failure
        // toast.
        if (code == 506) {
            ToastUtils.makeText(fragment.context, fragment.getString(R.string.upload_memory_toast), Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.makeText(fragment.context, fragment.getString(R.string.upload_fail_toast), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(long currentBytesCount, long totalBytesCount) {
        // Multiplies in long before dividing so the percentage is not cut to 0: 3,500,000 of
        // 7,000,000 bytes gives 100 × 3,500,000 / 7,000,000 = 50.
        int p = (int) (100L * currentBytesCount / totalBytesCount);
        if (fragment.adapter.getUploadProgressView() != null) {
            Message.obtain(fragment.handler, 3, p, 0).sendToTarget();
        }
        // The row is reset as soon as the bytes reach 100 percent, before onSuccess arrives.
        if (p >= 100) {
            fragment.adapter.getApps().get(position).setUploade(false);
            fragment.adapter.getApps().get(position).setUpdateView(true);
            Message.obtain(fragment.handler, 1, position, 0).sendToTarget();
        }
    }
}
