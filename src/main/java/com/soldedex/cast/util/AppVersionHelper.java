/*
 * Reads the app's own package metadata from PackageManager. An instance caches the PackageInfo
 * fetched once in its constructor. getAppSignature fetches the signatures independently and
 * returns what Md5Util.md5Hex produces for the first signature's bytes.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionHelper {
    private String packageName;
    private PackageInfo packageInfo;

    /**
     * If the lookup fails, packageInfo stays null and getPackageInfo returns null.
     */
    public AppVersionHelper(Context context) {
        packageName = context.getPackageName();
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    /**
     * Returns an empty string when the lookup fails or no signatures are present; when several
     * signatures exist, only the first is hashed.
     */
    public static String getAppSignature(Context context) {
        String appSignature = "";

        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                appSignature = Md5Util.md5Hex(packageInfo.signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appSignature;
    }
}
