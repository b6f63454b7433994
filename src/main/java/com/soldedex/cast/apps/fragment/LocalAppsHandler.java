/*
 * Applies list updates for AppsLocalFragment on the handler's thread. what 1 redraws the row in
 * arg1; what 2 wraps the package name in obj in a one-item appItems list and lets
 * ApkUtils.markInstalledApps update apkList before a full refresh; what 3 sets the upload progress
 * view's count to arg1.
 */
package com.soldedex.cast.apps.fragment;

import android.os.Handler;
import android.os.Message;

import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.ui.fragment.item.AppItem;

class LocalAppsHandler extends Handler {

    final AppsLocalFragment fragment;

    LocalAppsHandler(AppsLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (fragment.adapter != null) {
                    fragment.adapter.notifyItemChanged(msg.arg1);
                }
                break;
            case 2:
                AppItem appItem = new AppItem();
                appItem.setPackageName((String) msg.obj);
                // appItems is cleared first, so only the package from this message is checked.
                fragment.appItems.clear();
                fragment.appItems.add(appItem);
                ApkUtils.markInstalledApps(fragment.appItems, fragment.apkList);

                if (fragment.adapter != null) {
                    fragment.adapter.setApps(fragment.apkList);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // The upload may end (and drop the view) before this message runs.
                if (fragment.adapter.getUploadProgressView() != null) {
                    fragment.adapter.getUploadProgressView().setCurrentCount(msg.arg1);
                }
                break;
        }
    }
}
