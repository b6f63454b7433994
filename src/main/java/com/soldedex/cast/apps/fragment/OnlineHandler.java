/*
 * Runs the online app screen's updates as numbered messages sent by the callbacks and tasks around
 * it. Message 1 re-marks one installed app, 2 counts finished loads, 3 refreshes one row, 4
 * enables refreshLayout after uploads, 5 and 6 handle list request failure and timeout, and 7
 * moves a row's progress bar. Each case reads and writes the fragment's fields directly.
 */
package com.soldedex.cast.apps.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.ui.fragment.item.AppItem;
import com.soldedex.cast.util.ToastUtils;

class OnlineHandler extends Handler {
    final AppsOnLineFragment fragment;

    OnlineHandler(AppsOnLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // 更新单个已安装应用的状态
                AppItem item = new AppItem();
                item.setPackageName((String) msg.obj);
                item.setVersion(msg.arg1);
                // appItems is replaced by this one item, so markUpdatableApps compares only this
                // package (name from obj, version from arg1) against apkList.
                fragment.appItems.clear();
                fragment.appItems.add(item);
                ApkUtils.markUpdatableApps(fragment.appItems, fragment.apkList);
                if (fragment.adapter != null)
                    fragment.adapter.notifyDataSetChanged();
            }
            break;
            case 2:
                // 本地apk与服务器列表都加载完后合并状态
                fragment.finishedLoads++;
                if (fragment.finishedLoads == 2) {
                    // Example: the local scan's message brings the count to 1 and the list
                    // callback's brings it to 2; it resets to 0 here so the next pair of loads
                    // merges again.
                    fragment.finishedLoads = 0;
                    fragment.mergeLocalApkState(fragment.localApkList, fragment.apkList);
                }
                break;
            case 3:
                // 刷新单项
                if (fragment.adapter != null)
                    fragment.adapter.notifyItemChanged(msg.arg1);
                break;
            case 4:
                // Each finished download or upload sends message 4; refreshLayout is enabled only
                // once allUploaded reports true.
                if (fragment.allUploaded()) {
                    fragment.refreshLayout.setEnabled(true);
                }
                break;
            case 5:
                // 请求失败
                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.refreshLayout.setVisibility(View.VISIBLE);
                }

                // The disconnect layout replaces the connect layout only when it is hidden, so
                // repeated failures do not toggle the views.
                if (fragment.disconnectLayout.getVisibility() == View.GONE) {
                    fragment.disconnectLayout.setVisibility(View.VISIBLE);
                    fragment.connectNetLayout.setVisibility(View.GONE);
                }
                fragment.refreshLayout.f(false);
                ToastUtils.makeText(fragment.context, fragment.getString(R.string.app_request_data_failed), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // 请求超时
                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.GONE);
                    // With a list already loaded, the old entries stay visible; with none, the
                    // disconnect layout is shown instead.
                    if (fragment.apkList.size() > 0) {
                        fragment.connectNetLayout.setVisibility(View.VISIBLE);
                        fragment.refreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        fragment.connectNetLayout.setVisibility(View.GONE);
                        fragment.disconnectLayout
                                .setVisibility(View.VISIBLE);
                    }
                }

                fragment.refreshLayout.f(false);
                // The request is cancelled and the timeout toast is shown only if the call has
                // been executed.
                if (fragment.call.isExecuted()) {
                    fragment.call.cancel();
                    ToastUtils.makeText(fragment.context, fragment.getString(R.string.app_request_data_timeout), Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                // 下载进度
                if (fragment.apkList.size() <= msg.arg2) return;
                // 需要注意holder中可能未创建View
                if (fragment.apkList.get(msg.arg2).getProgressBar() != null)
                    fragment.apkList.get(msg.arg2).getProgressBar().setCurrentCount(msg.arg1);
                break;
            default:
                break;
        }
    }
}
