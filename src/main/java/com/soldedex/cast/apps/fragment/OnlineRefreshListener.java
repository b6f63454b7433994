/*
 * Handles a_ on the online screen. Without a network it only swaps in the disconnect layout. With
 * one, it rescans local APKs, requests the recommended app list again and shows the connect
 * layout.
 */
package com.soldedex.cast.apps.fragment;

import android.view.View;

import com.soldedex.cast.apps.apk.ApkUtils;

class OnlineRefreshListener implements com.scwang.smartrefresh.layout.d.c {
    final AppsOnLineFragment fragment;

    OnlineRefreshListener(AppsOnLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        if (!ApkUtils.isNetworkAvailable(fragment.context)) {
            // The layouts switch only when needed, so a repeated call while offline changes
            // nothing.
            if (fragment.disconnectLayout.getVisibility() == View.GONE) {
                fragment.connectNetLayout.setVisibility(View.GONE);
                fragment.disconnectLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // finishedLoads counts the two loads below. It must be zeroed first so that message 2
            // merges only after both finish.
            fragment.finishedLoads = 0;
            fragment.scanLocalApks();
            fragment.requestRecommendApps();

            // Likewise, the connect layout is restored only if it was hidden.
            if (fragment.connectNetLayout.getVisibility() == View.GONE) {
                fragment.connectNetLayout.setVisibility(View.VISIBLE);
                fragment.disconnectLayout.setVisibility(View.GONE);
            }
        }
    }
}
