/*
 * Reacts to a press on one of the two download buttons of a list item, choosing between
 * downloading the APK to the phone and asking the TV to download it, for the app at the captured
 * position.
 */
package com.soldedex.cast.apps.fragment;

import android.view.MotionEvent;

import com.soldedex.cast.R;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.util.NetworkUtil;

class DownloadClickListener implements ShadowLayout.BtnPressListener {
    final AppsOnLineFragment fragment;
    final int position;

    DownloadClickListener(AppsOnLineFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onPress(ShadowLayout layout, MotionEvent event) {
        // Only ACTION_UP acts; down, move and cancel events of the press are ignored, and the
        // popup is closed before either path runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.dismissPopup();

            if (layout.getId() == R.id.btn_download_phone) {
                // Wi-Fi downloads at once. Mobile data asks first in the Wi-Fi confirm dialog. With
                // neither, only the network tip is shown.
                if (ApkUtils.isWifiConnected(fragment.context)) {
                    fragment.startDownload(position);
                } else if (ApkUtils.isMobileConnected(fragment.context)) {
                    fragment.showWifiConfirmDialog(fragment.context, position);
                } else {
                    NetworkUtil.showNetworkErrorDialog(fragment.context);
                }
            } else if (layout.getId() == R.id.btn_download_tv) {
                // The TV address is read from the application at click time, so it follows the
                // current connection.
                String tvIP = StarApplication.getInstance().getHostAddress();
                fragment.downloadToTv(fragment.apkList.get(position), tvIP);
            }
        }
    }
}
