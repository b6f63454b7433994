/*
 * Fetches an XML version description from a URL on a background thread and hands a version value
 * from it, together with the installed version name, to a listener. The parsed map and a status
 * code are static and shared by all instances; getUpgradeInfo() starts a fetch while the map is
 * null and otherwise answers at once from it. The fetch thread calls the listener on its own
 * thread, not the caller's.
 */
package com.soldedex.cast.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.soldedex.cast.util.AppVersionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 在线检查升级工具类。通过url获取服务器上的版本描述文件，根据返回结果判断是否有最新版本
 */
public class AppUpdateChecker {
    private static HashMap<String, String> cachedInfo;
    /**
     * 0 before any fetch finishes, 1 after a network failure, 2 after a successful parse; cached
     * values are readable only at 2.
     */
    private static int status = 0;
    private String url;
    private PackageInfo packageInfo;
    private UpdateListener listener;

    public AppUpdateChecker(Context context, String url) {
        this.url = url;
        packageInfo = new AppVersionHelper(context).getPackageInfo();
    }

    public String getVersionName(){
        return packageInfo.versionName;
    }

    public String getCachedValue(String key) {
        if(status == 2 && cachedInfo != null) {
            return cachedInfo.get(key);
        }
        return null;
    }

    public void getUpgradeInfo(UpdateListener listener){
        this.listener = listener;
        if(cachedInfo == null){
            new VersionFetchThread().start();
        }else{
            // Reads the value of a versionName element, which the parser stores under its tag
            // name.
            String version = getCachedValue("versionName");
            String versionName = getVersionName();
            if(this.listener != null){
                this.listener.onInfoReady(version, versionName);
            }
        }
    }

    public void setOnResultListener(UpdateListener listener){
        this.listener = listener;
    }

    private class VersionFetchThread extends Thread{
        @Override
        public void run() {
            boolean done = false;
            try {
                URL versionUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) versionUrl.openConnection();
                connection.setReadTimeout(4000);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                try {
                    // Parsing before closing keeps the stream open for the whole read; the finally
                    // then closes it and disconnects even if parsing throws.
                    cachedInfo = XmlUpdateParser.parseVersionXml(inputStream);
                } finally {
                    inputStream.close();
                    connection.disconnect();
                }
                Log.e("CheckAppUpdate", "version:" + cachedInfo.get("version"));
                Log.e("CheckAppUpdate", "name:" + cachedInfo.get("name"));
                Log.e("CheckAppUpdate", "url:" + cachedInfo.get("url"));
                Log.e("CheckAppUpdate", "description:" + cachedInfo.get("description"));
                done = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.v("CheckAppUpdate", "Exception1 e:" + e);
            } catch (IOException e) {
                e.printStackTrace();
                Log.v("CheckAppUpdate", "Exception2 e:" + e);
                // Network failure: status 1 and a cleared cache, so the next getUpgradeInfo()
                // fetches again.
                status = 1;
                cachedInfo = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(done) {
                status = 2;
            }
            // The listener read here is whichever was set last, so a later setOnResultListener()
            // call redirects the result.
            if(listener != null) {
                if(done) {
                    String version = getCachedValue("versionName");
                    String versionName = getVersionName();
                    listener.onInfoReady(version, versionName);
                } else {
                    listener.onError();
                }
            }
        }
    }

    public interface UpdateListener {
        void onInfoReady(String version, String versionName);
        void onVersionReady(int lastVersionCode, int versionCode);
        void onError();
    };
}
