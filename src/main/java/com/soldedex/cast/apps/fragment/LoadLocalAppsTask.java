/*
 * Scans the top level of one directory for APK files. It records the package name, version code
 * and path of each parsable one in the fragment's localApkList, and deletes files whose package
 * name cannot be read. It then sends message 2 so the handler can merge these local states with
 * the online list.
 */
package com.soldedex.cast.apps.fragment;

import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.apps.download.AppDownloadInfo;

import java.io.File;

class LoadLocalAppsTask implements Runnable {
    final AppsOnLineFragment fragment;
    final File directory;

    LoadLocalAppsTask(AppsOnLineFragment fragment, File directory) {
        this.fragment = fragment;
        this.directory = directory;
    }

    @Override
    public void run() {
        if (directory != null) {

            if (directory.exists() && directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // Subdirectories are skipped, since listFiles is not recursive and only
                        // plain files pass this check.
                        if (file.isFile()) {
                            String packageName = ApkUtils.getApkPackageName(fragment.context, file
                                    .getPath());
                            // 无法解析的apk直接删除
                            if (null == packageName) {
                                file.delete();
                                continue;
                            }
                            int version = ApkUtils.getApkVersionCode(fragment.context, file.getPath());
                            AppDownloadInfo info = new AppDownloadInfo();
                            info.setPackageName(packageName);
                            info.setVersionCode(version);
                            info.setApkPath(file.getPath());
                            fragment.localApkList.add(info);
                        }
                    }
                }
            }
        }
        // Sent on every run, even when the directory is null, missing or empty, so the handler's
        // count of two finished loads still completes.
        fragment.handler.sendEmptyMessage(2);
    }
}
