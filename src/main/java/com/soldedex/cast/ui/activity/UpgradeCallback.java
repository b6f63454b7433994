/*
 * Turns the upgrade check's version result into message 3 for MainActivity's handler; the info and
 * error callbacks do nothing.
 */
package com.soldedex.cast.ui.activity;

import android.os.Message;

import com.soldedex.cast.upgrade.AppUpdateChecker.UpdateListener;

class UpgradeCallback implements UpdateListener {

    final MainActivity activity;

    UpgradeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoReady(String noticeText, String detail) {

    }

    @Override
    public void onVersionReady(int remoteVersion, int localVersion) {
        Message msg = new Message();
        msg.what = 3;
        // arg1 is 1 only when the remote version is strictly newer. For example, remote 12 and
        // local 11 give 1, while equal versions give 0 and no dialog.
        msg.arg1 = localVersion < remoteVersion ? 1 : 0;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onError() {

    }

}
