/*
 * Finds APK files under the given directories on a background thread and feeds them to an
 * AppsLocalAdapter as they are parsed. doInBackground walks each directory recursively to collect
 * paths, then reads each file's label, icon and package, and publishes each readable one.
 * onProgressUpdate, on the UI thread, appends them to the shared list and refreshes the adapter.
 * onPostExecute marks which entries are already installed and hands the final list to the adapter.
 * setAdapter and setOnScanListener must be called before execute, since both are used without null
 * checks.
 */
package com.soldedex.cast.apps.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.adapter.AppsLocalAdapter;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkScanTask extends AsyncTask<String, AppDownloadInfo, List<AppDownloadInfo>> {

    private ArrayList<String> apkPaths = new ArrayList<>();
    private Context context;
    private List<AppDownloadInfo> apkInfos;
    private ScanListener scanListener;
    private AppsLocalAdapter adapter;
    /**
     * True from the start of the background work until onPostExecute runs; if the task is
     * cancelled, onPostExecute is not called and this stays true.
     */
    public boolean scanning;

    public ApkScanTask(Context context, List<AppDownloadInfo> apkInfos) {
        this.context = context;
        this.apkInfos = apkInfos;
    }

    public void setAdapter(AppsLocalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The list is touched on the UI thread only: cleared here, filled in onProgressUpdate.
        apkInfos.clear();
    }

    @Override
    protected List<AppDownloadInfo> doInBackground(String... params) {
        scanning = true;
        System.currentTimeMillis();
        apkPaths.clear();
        for (String path : params) {
            scanDirectory(new File(path));
        }
        Log.i("ApkScanTask", "all apk size :" + apkPaths.size());
        buildApkInfos(apkPaths);
        // onPostExecute is delivered after every queued onProgressUpdate, so the list is full then.
        return apkInfos;
    }

    @Override
    protected void onPostExecute(List<AppDownloadInfo> result) {
        super.onPostExecute(result);
        scanning = false;
        // With nothing found, the listener still gets one update, because onProgressUpdate, which
        // normally calls it, never ran; a toast also tells the user.
        if (result.size() == 0) {
            scanListener.onScanUpdate();
            ToastUtils.makeText(context, context.getString(R.string.no_apk_toast), Toast.LENGTH_SHORT).show();
        }
        // Flags entries whose packages match the application's installed-app list before the
        // adapter gets the final list.
        ApkUtils.markInstalledApps(StarApplication.getInstance().getInstalledApps() != null ?
                StarApplication.getInstance().getInstalledApps() : null, result);
        adapter.setApps(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onProgressUpdate(AppDownloadInfo... values) {
        super.onProgressUpdate(values);
        scanListener.onScanUpdate();
        for (AppDownloadInfo info : values) {
            apkInfos.add(info);
        }
        adapter.setApps(apkInfos);
        adapter.notifyDataSetChanged();
    }
    public void scanDirectory(File fileDir) {
        if (fileDir == null || !fileDir.exists() || !fileDir.isDirectory()) {
            System.out.println("文件不存在......");
            return;
        }
        //获取目录中的文件列表
        File[] files = fileDir.listFiles();
        // An unreadable directory gives null from listFiles and is treated like an empty one.
        if (files == null || files.length <= 0) {
            return;
        }

        // 文件较多且目录层级较深时跳过
        if (files.length >= 50 && countOccurrences(fileDir.getAbsolutePath(), File.separator) > 5) {
            // Reached when the directory lists 50 or more entries and its path has more than 5
            // separators; /storage/emulated/0/a/b/c has 6, so it is skipped at that size.
            return;
        }

        for (File file : files) {
            //判断是否是文件,如果是apk文件则记录其路径
            if (file.isFile()) {
                String fileName = file.getName();
                // The text after the last dot is compared case-insensitively, so .APK also
                // matches.
                String fileEnd = fileName.substring(fileName.lastIndexOf(".")+1);
                if(fileEnd.equalsIgnoreCase("apk")){
                    apkPaths.add(file.getAbsolutePath());
                    Log.e("ApkScanTask", file.getAbsolutePath());
                }
            } else {
                // Subdirectories whose path has more than 8 separators are not entered, which
                // bounds the recursion depth.
                if (countOccurrences(file.getAbsolutePath(), File.separator) > 8) {
                    continue;
                }
                Log.i("ApkScanTask", file.getAbsolutePath());
                scanDirectory(file);
            }

        }
    }

    /**
     * 构建 apkinfo
     */
    private void buildApkInfos(ArrayList<String> apkPaths) {
        for (int i = 0; i < apkPaths.size(); i++) {
            File apkFile = new File(apkPaths.get(i));
            Drawable icon = ApkUtils.getApkIcon(context, apkFile.getPath());
            String apkName = ApkUtils.getApkLabel(context, apkFile.getPath());
            // Files that Android cannot parse as a package give no label or icon and are skipped.
            if (apkName == null || icon == null) {
                Log.i("ApkScanTask", "Invalid apk:" + apkFile.getAbsolutePath());
                continue;
            }
            String packageName = ApkUtils.getApkPackageName(context, apkFile.getPath());
            AppDownloadInfo downloaded = new AppDownloadInfo(
                    apkName, apkFile.length(), icon, packageName,
                    apkFile.getAbsolutePath(), AppDownloadInfo.APK_INSTALL);
            Log.i("ApkScanTask", apkName + apkFile.length());
            // Each entry is published on its own, so rows appear while the rest are still being
            // parsed; each one starts in the install state.
            publishProgress(downloaded);
        }
    }

    /**
     * Counts the indexes where needle starts, checking each index in turn; for a one-character
     * separator this is the number of separators, so /a/b gives 2.
     */
    private int countOccurrences(String haystack, String needle) {
        int count = 0;
        for (int i = 0; i < haystack.length(); i++) {
            if (i == haystack.indexOf(needle, i)) {
                count++;
            }
        }
        return count;
    }
    public void setOnScanListener(ScanListener scanListener){
        this.scanListener = scanListener;
    }

    /**
     * Called on the UI thread for each published batch, and once more when a scan finds nothing.
     */
    public interface ScanListener{
        void onScanUpdate();
    }
}
