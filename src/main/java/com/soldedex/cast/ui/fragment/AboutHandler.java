/*
 * Runs the about screen's app-update flow on the handler's looper. Message 2 starts a download, 3
 * resets the UI after a download stops, 4 cancels the running download, 5 picks an update dialog
 * after a version check, and 6 and 7 report network failures. The static AboutFragment.downloading
 * flag and the update button's touch listener are switched together, so what the button does
 * follows the download state. Messages 4 and 7 do not reset the UI themselves; they send message 3
 * to the fragment's messageHandler, so the reset steps live in one place.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.upgrade.ApkDownloader;
import com.soldedex.cast.util.AppVersionHelper;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.view.UpdateDialog;

class AboutHandler extends Handler {
    final AboutFragment fragment;

    AboutHandler(AboutFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                // The flag is set before refreshVersionViews so the views are drawn in the
                // downloading state.
                AboutFragment.downloading = true;
                fragment.refreshVersionViews(AboutFragment.downloading);
                // Cases 3 and 6 swap the button back to checkTouchListener.
                fragment.updateButton.setOnTouchListener(fragment.downloadTouchListener);
                fragment.showDownloadNotification();
                fragment.downloadUpdate();
                break;
            }

            case 3: {
                fragment.progressBar.setProgress(0);
                // Notification id 0 is cancelled on the shared static manager.
                AboutFragment.notificationManager.cancel(0);
                fragment.updateButton.setOnTouchListener(fragment.checkTouchListener);
                AboutFragment.downloading = false;
                fragment.refreshVersionViews(AboutFragment.downloading);
                break;
            }

            case 4: {
                ApkDownloader.getInstance().cancel();
                // The UI reset is not done here but deferred by 100 ms through message 3.
                fragment.messageHandler.sendEmptyMessageDelayed(3, 100L);
                break;
            }

            case 5: {
                // If there is no version checker, no check result exists and the message is
                // dropped.
                if (fragment.versionChecker != null) {
                    String isKTVersion = AppVersionHelper.getAppSignature(AboutFragment.appContext);
                    int version = fragment.versionChecker.getLatestVersionCode();
                    // The in-app dialog needs both a newer version code and an app signature equal
                    // to the fixed string. For example, latest 12 against installed 11 with a
                    // matching signature shows UpdateDialog.
                    if (version > fragment.versionChecker.getVersionCode() && isKTVersion.equals("a7a7cd6704b0feacae3bc8a7e953b9d6")) {
                        fragment.dialog = new UpdateDialog(fragment.getActivity(), UpdateDialog.DialogLayout.new_version);
                        fragment.dialog.setOkClickListerner(fragment.clickListener);
                        fragment.dialog.setCancleClickListerner(fragment.cancelClickListener);
                        fragment.dialog.setOnDismissListener(fragment.dismissListener);
                        fragment.dialog.setTitle(AboutFragment.appContext.getResources().getString(R.string.check_the_update));
                        String desc = AboutFragment.appContext.getResources().getString(R.string.discover_the_new_version_online);
                        // The description resource is a format string; the latest version number
                        // is put into it.
                        fragment.dialog.setDesc(String.format(desc, fragment.versionChecker.getLatestVersionNumber()));
                        fragment.dialog.setDetail(fragment.versionChecker.getDescription() + "\n");
                        fragment.dialog.setUpdateButtonText(AboutFragment.appContext.getString(R.string.download));
                        fragment.dialog.show();
                    } else if (version > fragment.versionChecker.getVersionCode() && !isKTVersion.equals("a7a7cd6704b0feacae3bc8a7e953b9d6")) {
                        fragment.showNewVersionDialog();
                    } else {
                        fragment.showCheckUpdateDialog();
                    }
                }

                break;
            }

            case 6: {
                Log.e("AboutFragment", "Network request failed!");
                String netErrorString = AboutFragment.appContext.getString(R.string.net_is_error);
                ToastUtils.makeText(AboutFragment.appContext, netErrorString, Toast.LENGTH_LONG).show();
                // The views are refreshed as not downloading, but AboutFragment.downloading is not
                // changed here.
                fragment.refreshVersionViews(false);
                fragment.updateButton.setOnTouchListener(fragment.checkTouchListener);
                break;
            }

            case 7: {
                ToastUtils.makeText(AboutFragment.appContext, AboutFragment.appContext.getString(R.string.net_is_error), Toast.LENGTH_LONG).show();
                fragment.messageHandler.sendEmptyMessage(3);
                break;
            }
        }

    }
}
