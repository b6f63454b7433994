/*
 * Folder on external storage where update files are saved; the path ends with a slash.
 */
package com.soldedex.cast.upgrade;

import android.os.Environment;

/**
 * 升级文件路径配置
 *
 */
public class UpdatePathConfig {
    public static final String updateDir = Environment.getExternalStorageDirectory().getPath()
            + "/SoldeDex/Cast/update/";
}
