/*
 * Gates voice input on the flying remote behind RECORD_AUDIO and WRITE_EXTERNAL_STORAGE.
 * checkAndStartVoiceInput starts voice at once if both permissions are held. Otherwise it stores a
 * pending request holding the fragment and view, then asks for the permissions with request code
 * 0. The fragment's permission callback must forward to onRequestPermissionsResult. That method
 * replays the stored request only if every result was granted, then clears it.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.v13.PermissionUtilsV13;

final class FlyingPermissionHelper {
    private static final String[] permissions = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * This is a single static slot, so a second request made before the result arrives replaces
     * the first.
     */
    private static GrantableRequest pendingRequest;
    static void checkAndStartVoiceInput(FlyingRemoteFragment target, View view) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
            target.startVoice(view);
        } else {
            pendingRequest = new FlyingPermissionRequest(target, view);
            PermissionUtilsV13.getInstance().requestPermissions(target, permissions, 0);
        }
    }

    static void onRequestPermissionsResult(FlyingRemoteFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                // Below target SDK 23 the real permission state is checked. If a permission is
                // still missing, the method breaks early and the pending request is not cleared.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
                    break;
                }

                if (PermissionUtils.verifyPermissions(grantResults) && pendingRequest != null) {
                    pendingRequest.grant();
                }
                // The request is cleared whether it was granted or denied.
                pendingRequest = null;
                break;
        }
    }

    private final static class FlyingPermissionRequest implements GrantableRequest {
        /**
         * A weak reference keeps the request from holding the fragment; grant and proceed do
         * nothing once it is gone.
         */
        private final WeakReference<FlyingRemoteFragment> fragmentRef;
        private final View view;

        private FlyingPermissionRequest(FlyingRemoteFragment target, View view) {
            this.fragmentRef = new WeakReference<>(target);
            this.view = view;
        }

        @Override
        public void proceed() {
            FlyingRemoteFragment fragment = this.fragmentRef.get();
            if(fragment == null) {
                return;
            }
            // Asks again with the same permissions and the same code 0, so the answer comes back
            // to onRequestPermissionsResult.
            PermissionUtilsV13.getInstance().requestPermissions(fragment, FlyingPermissionHelper.permissions, 0);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            FlyingRemoteFragment fragment = this.fragmentRef.get();
            if(fragment == null) {
                return;
            }
            fragment.startVoice(this.view);
        }
    }
}
