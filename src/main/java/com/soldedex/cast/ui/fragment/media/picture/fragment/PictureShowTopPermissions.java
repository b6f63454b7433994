/*
 * Gates loading of the picture fragment's folder on read access to external storage.
 * requestImagePermission loads right away when access is held and otherwise asks with request code
 * 5. onImagePermissionResult, passed the fragment's permission result, loads only when code 5
 * returns with all permissions granted.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class PictureShowTopPermissions {

    private final static String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int REQUEST_IMAGES = 5;

    static void requestImagePermission(PictureShowTopFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS)) {
            fragment.loadFolder();
        } else {
            // 权限尚未被授予请求权限。
            fragment.requestPermissions(PERMISSIONS, REQUEST_IMAGES);
        }
    }

    static void onImagePermissionResult(PictureShowTopFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_IMAGES:
                // Below target M the grant array isn't reliable, so the actual permission state is
                // rechecked and loading is skipped if access is still absent.
                if(PermissionUtils.getTargetSdkVersion(fragment.getActivity())<Build.VERSION_CODES.M &&
                        !PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS)){
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Permission has been granted
                    fragment.loadFolder();
                }
                break;
            default:
                break;
        }
    }

}
