/*
 * Turns an app-list JSON into AppItem objects and starts the system installer for a downloaded
 * APK.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.soldedex.cast.ui.fragment.item.AppItem;

import java.io.File;
import java.util.List;

/**
 * TV应用列表解析，及安装下载好的apk
 */
public class AppListParser {

    //TV返回的应用列表json转换为List<AppItem>
    public static List<AppItem> parse(String json) {
        // A null or empty json string makes Gson return null rather than an empty list.
        return new Gson().fromJson(json, new AppItemListType().getType());
    }

    //调起系统安装界面
    public static void installApk(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24, passing a file Uri to another app throws, so a FileProvider content Uri is
        // used and read access is granted; older versions take the plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.soldedex.starcast.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
