// Stand-in for PermissionsDispatcher's v13 PermissionUtilsV13: written from the app's callers.
// Requests permissions for a framework (android.app) Fragment; below API 23, where permissions are
// granted at install, the fragment gets its result at once.
package permissions.dispatcher.v13;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

public final class PermissionUtilsV13 {

    private static final PermissionUtilsV13 INSTANCE = new PermissionUtilsV13();

    private PermissionUtilsV13() {
    }

    public static PermissionUtilsV13 getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = PermissionUtils.hasSelfPermissions(fragment.getActivity(), permissions[i])
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            fragment.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }
}
