/*
 * Storage paths fixed once when the class loads: an app folder and its capture subfolder on
 * external storage, plus the download cache and external storage roots.
 */
package com.soldedex.cast.update.util;

import android.os.Environment;

public class PathConstants {
    public static final String rootPath = Environment.getExternalStorageDirectory().getPath()
            + "/SoldeDex/Cast/";
    public static final String capturePath = rootPath + "capture";

    public static final String downloadCacheDir = Environment.getDownloadCacheDirectory().getAbsolutePath();
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

}
