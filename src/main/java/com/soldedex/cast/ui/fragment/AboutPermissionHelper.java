/*
 * Gates the AboutFragment's download behind the write-storage permission. checkStoragePermission
 * starts the download at once when the permission is held, or else requests it.
 * handlePermissionResult starts the download when that request comes back granted.
 */
package com.soldedex.cast.ui.fragment;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.v13.PermissionUtilsV13;

final class AboutPermissionHelper {
    private static final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    static void checkStoragePermission(AboutFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
            target.startDownload();
        } else {
            // Request code 3 must match the case in handlePermissionResult, or the answer is
            // ignored.
            PermissionUtilsV13.getInstance().requestPermissions(target, permissions, 3);
        }
    }

    static void handlePermissionResult(AboutFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // When the target SDK is below 23 and the permission is still missing, this
                // returns without downloading, whatever grantResults holds.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startDownload();
                }
                break;
            default:
                break;
        }
    }
}
