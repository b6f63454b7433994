/*
 * Asks a server for the latest app release and keeps the answer in a static cache for the whole
 * process. The first getUpgradeInfo() passes platform and installed version name to
 * HttpRequestHelper with an UpgradeCallback, which fills the cache and calls the listener; later
 * calls answer at once from that cache. The getters for latest version, size, URL and description
 * read the cache, so they need a completed request first.
 */
package com.soldedex.cast.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.soldedex.cast.update.MyOkHttp;
import com.soldedex.cast.update.HttpRequestHelper;
import com.soldedex.cast.upgrade.AppUpdateChecker.UpdateListener;
import com.soldedex.cast.util.AppVersionHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UpgradeManager {
    /**
     * Filled only by UpgradeCallback on a 200 response; null until then.
     */
    static UpdateResponseBean cachedResponse;
    UpdateListener listener;
    private Context context;
    private UpgradeObserver observer;
    private PackageInfo packageInfo;

    /**
     * Built once by initClient() and shared by every instance, with 30 s connect and read timeouts
     * and a 100 s write timeout.
     */
    private static MyOkHttp httpClient;

    public UpgradeManager(Context context) {
        initClient();
        this.context = context;
        packageInfo = new AppVersionHelper(this.context).getPackageInfo();
    }

    public void initClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000,TimeUnit.MILLISECONDS)
                    .writeTimeout(100000,TimeUnit.MILLISECONDS);

            OkHttpClient okHttpClient = builder.build();
            httpClient = new MyOkHttp(okHttpClient);
        }
    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getLatestVersionNumber() {
        return cachedResponse.getVersion_number();
    }

    public int getLatestVersionCode() {
        return cachedResponse.getVersion();
    }

    public String getSizeText() {
        // Bytes to megabytes as a float: a size of 5242880 gives "5.0M".
        return (float) cachedResponse.getSize() / 1024 / 1024 + "M";
    }

    public String getDownloadUrl() {
        return cachedResponse.getDownload_url();
    }

    public String getDescription() {
        return cachedResponse.getDescription();
    }

    public void setObserver(UpgradeObserver observer) {
        this.observer = observer;
    }

    public void setOnResultListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void getUpgradeInfo(UpdateListener listener) {
        this.listener = listener;
        if(cachedResponse == null) {
            requestUpgradeInfo();
        } else {
            int lastVersionCode = getLatestVersionCode();
            int versionCode = getVersionCode();
            if(this.listener != null) {
                // Answers synchronously on the caller's thread when the response is already
                // cached.
                this.listener.onVersionReady(lastVersionCode, versionCode);
            }
        }
    }

    private void requestUpgradeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "ANDROID");
        params.put("version_name", getVersionName());

        HttpRequestHelper.request(this.context, httpClient, "com.soldedex.cast",
                UpgradeManager.class,
                params, new UpgradeCallback(this));
    }

}
