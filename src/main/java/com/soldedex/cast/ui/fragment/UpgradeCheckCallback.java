/*
 * Forwards the outcome of the upgrade check started by CheckUpdateTouchListener to the
 * AboutFragment's messageHandler: message 5 once version numbers are ready, and message 6 on
 * error. The info callback does nothing.
 */
package com.soldedex.cast.ui.fragment;

import com.soldedex.cast.upgrade.AppUpdateChecker;

class UpgradeCheckCallback implements AppUpdateChecker.UpdateListener {
    final CheckUpdateTouchListener parent;

    UpgradeCheckCallback(CheckUpdateTouchListener checkUpdateTouchListener) {
        parent = checkUpdateTouchListener;
    }

    @Override
    public void onInfoReady(String upgradePage, String upgradeDesc) {
    }

    @Override
    public void onVersionReady(int latestVersion, int currentVersion) {
        parent.fragment.messageHandler.sendEmptyMessage(5);
    }

    @Override
    public void onError() {
        parent.fragment.messageHandler.sendEmptyMessage(6);
    }
}
