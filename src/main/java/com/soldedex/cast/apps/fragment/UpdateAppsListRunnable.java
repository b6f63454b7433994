/*
 * Applies a freshly parsed app list to the online screen on the UI thread. It copies the installed
 * apps from the application, swaps the progress bar and disconnect layout for the list, marks
 * updatable entries and rebinds the adapter to apkList.
 */
package com.soldedex.cast.apps.fragment;

import android.view.View;

import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.application.StarApplication;

class UpdateAppsListRunnable implements Runnable {
    final AppsListCallback parent;

    UpdateAppsListRunnable(AppsListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // A null installed-app list keeps the previous appItems instead of clearing them.
        if (StarApplication.getInstance().getInstalledApps() != null) {
            parent.fragment.appItems.clear();
            parent.fragment.appItems.addAll(StarApplication.getInstance()
                    .getInstalledApps());
        }
        if (parent.fragment.progressBar.getVisibility() == View.VISIBLE) {
            parent.fragment.progressBar.setVisibility(View.GONE);
            parent.fragment.refreshLayout.setVisibility(View.VISIBLE);
        }
        if (parent.fragment.connectNetLayout.getVisibility() == View.GONE) {
            parent.fragment.connectNetLayout.setVisibility(View.VISIBLE);
            parent.fragment.disconnectLayout.setVisibility(View.GONE);
        }
        ApkUtils.markUpdatableApps(parent.fragment.appItems, parent.fragment.apkList);
        parent.fragment.adapter.setApps(parent.fragment.apkList);
        parent.fragment.adapter.notifyDataSetChanged();
        parent.fragment.refreshLayout.f(true);
    }
}
