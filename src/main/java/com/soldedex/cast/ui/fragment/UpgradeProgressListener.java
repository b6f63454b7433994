/*
 * Reports APK download progress to the AboutFragment's progress bar and to the shared download
 * notification. On completion it posts message 3 and installs the file at apkFilePath; on
 * cancellation it posts message 7.
 */
package com.soldedex.cast.ui.fragment;

import com.soldedex.cast.R;
import com.soldedex.cast.upgrade.DownloadListener;
import com.soldedex.cast.util.AppListParser;

class UpgradeProgressListener implements DownloadListener {
    final AboutFragment fragment;

    UpgradeProgressListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public void onProgress(int progress) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setProgress(progress);
        }
        if (AboutFragment.downloadNotification != null) {
            AboutFragment.downloadNotification.contentView.setTextViewText(R.id.tv_progress,
                    progress + "%");
            // Progress is treated as a percentage of 100; for example, 45 shows 45% and fills the
            // bar to 45 of 100.
            AboutFragment.downloadNotification.contentView.setProgressBar
                    (R.id.progressbar, 100, progress, false);
            // Notifying again with id 0 updates the same notification rather than adding a new
            // one.
            AboutFragment.notificationManager.notify(0, AboutFragment.downloadNotification);
        }
    }

    @Override
    public void onComplete() {
        if (fragment.messageHandler != null) {
            fragment.messageHandler.sendEmptyMessage(3);
        }
        AppListParser.installApk(AboutFragment.appContext, AboutFragment.apkFilePath);
    }

    @Override
    public void onCancelled() {
        fragment.messageHandler.sendEmptyMessage(7);
    }
}
