/*
 * Gates voice input on the gesture remote behind RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. If both
 * are held, checkAndStartVoiceInput calls startVoiceInput at once. Otherwise it stores a pending
 * request with the fragment and view and asks for the permissions with request code 1. The
 * fragment must forward its permission result to onRequestPermissionsResult, which replays the
 * request only if every permission was granted and then clears it.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.v13.PermissionUtilsV13;

final class GuesturePermissionHelper {
    private static final String[] permissions = new String[] {"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * There is one static slot for all callers; a new request before the answer replaces the
     * earlier one.
     */
    private static GrantableRequest pendingRequest;
    static void checkAndStartVoiceInput(GuestureRemoteFragment target, View view) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
            target.startVoiceInput(view);
        } else {
            pendingRequest = new GuesturePermissionRequest(target, view);
            PermissionUtilsV13.getInstance().requestPermissions(target, permissions, 1);
        }
    }

    static void onRequestPermissionsResult(GuestureRemoteFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 1:
                // Below target SDK 23 the actual permission state decides. If it is still missing,
                // the early break leaves the pending request in place.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), permissions)) {
                    break;
                }

                if (PermissionUtils.verifyPermissions(grantResults) && pendingRequest != null) {
                    pendingRequest.grant();
                }
                // Cleared after both grant and denial, so a later result with code 1 finds nothing
                // to replay.
                pendingRequest = null;
                break;
        }
    }

    private final static class GuesturePermissionRequest implements GrantableRequest {
        /**
         * Held weakly so the request does not keep the fragment alive; a collected fragment turns
         * grant and proceed into no-ops.
         */
        private final WeakReference<GuestureRemoteFragment> fragmentRef;
        private final View view;

        private GuesturePermissionRequest(GuestureRemoteFragment target, View view) {
            this.fragmentRef = new WeakReference<>(target);
            this.view = view;
        }

        @Override
        public void proceed() {
            GuestureRemoteFragment fragment = this.fragmentRef.get();
            if(fragment == null) {
                return;
            }
            // Asks again with request code 1 so the answer goes to onRequestPermissionsResult
            // above.
            PermissionUtilsV13.getInstance().requestPermissions(fragment, GuesturePermissionHelper.permissions, 1);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            GuestureRemoteFragment fragment = this.fragmentRef.get();
            if(fragment == null) {
                return;
            }
            fragment.startVoiceInput(this.view);
        }
    }
}
