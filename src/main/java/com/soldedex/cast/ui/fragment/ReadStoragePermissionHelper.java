/*
 * Gates AbsRemoteAreaFragment.goBack behind the read-storage permission. checkStoragePermission
 * calls it at once when the permission is held, or else requests it. handlePermissionResult calls
 * it when that request returns granted.
 */
package com.soldedex.cast.ui.fragment;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.v13.PermissionUtilsV13;

final class ReadStoragePermissionHelper {
    private static final String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    static void checkStoragePermission(AbsRemoteAreaFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
            target.goBack();
        } else {
            // Request code 2 must match the case in handlePermissionResult, or the answer is
            // ignored.
            PermissionUtilsV13.getInstance().requestPermissions(target, permissions, 2);
        }
    }

    static void handlePermissionResult(AbsRemoteAreaFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // With a target SDK below 23 and the permission still missing, this returns
                // without calling goBack, whatever grantResults holds.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.goBack();
                }
                break;
            default:
                break;
        }
    }
}
