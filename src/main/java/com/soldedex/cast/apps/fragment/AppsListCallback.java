/*
 * Handles the OkHttp response for the online app list. It reads the body, turns each JSON array
 * entry into an AppDownloadInfo in the fragment's apkList, then reports through the fragment's
 * handler and hands the view update to UpdateAppsListRunnable on the UI thread. Message 2 counts
 * this load toward the merge with local APKs, message 5 reports a failure, and message 6 is a
 * timeout guard around reading the body.
 */
package com.soldedex.cast.apps.fragment;

import android.app.Activity;
import android.os.Message;

import com.soldedex.cast.apps.download.AppDownloadInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class AppsListCallback implements Callback {
    final AppsOnLineFragment fragment;

    AppsListCallback(AppsOnLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        Message.obtain(fragment.handler, 5, 0, 0).sendToTarget();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Arms a 15 000 ms timeout (1000L * 15) that fires message 6 unless the body is read
        // first; removeMessages(6) below disarms it.
        fragment.handler.sendEmptyMessageDelayed(6, 1000L * 15);
        final String listJson = response.body().string();
        fragment.handler.removeMessages(6);
        response.body().close();
        try {
            // 首先判断是否是一个json
            JSONTokener jsonTokener = new JSONTokener(listJson);
            Object targetObject = jsonTokener.nextValue();
            // Any other top-level JSON value, such as an object, is skipped without sending
            // message 2 or 5.
            if (targetObject instanceof JSONArray) {
                JSONArray jsonArray = new JSONArray(listJson);
                // 构造数据
                fragment.apkList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tmp = (JSONObject) jsonArray.get(i);
                    // get throws JSONException for any missing required key, which ends the loop
                    // and lands in the catch below with message 5.
                    String packageName = (String) tmp.get("packageName");
                    String name = (String) tmp.get("name");
                    int versionCode = (int) tmp.get("versionCode");
                    String iconUrl = (String) tmp.get("iconUrl");
                    String showPicUrl1 = (String) tmp.get("showPicUrl1");
                    String showPicUrl2 = (String) tmp.get("showPicUrl2");
                    String showPicUrl3 = (String) tmp.get("showPicUrl3");
                    int size = (int) tmp.get("size");
                    String describe = (String) tmp.get("describe");
                    String versionName = (String) tmp.get("versionName");
                    String downloadUrl = (String) tmp.get("downloadUrl");
                    String type = "0";//默认0
                    // type is optional: without it the default "0" stays, and Integer.parseInt
                    // turns it into 0 for setType.
                    try {
                        type = (String) tmp.get("type");
                    } catch (JSONException e) {
                    }

                    AppDownloadInfo appInfo = new AppDownloadInfo(name,
                            packageName,
                            versionCode,
                            versionName,
                            iconUrl,
                            showPicUrl1,
                            showPicUrl2,
                            showPicUrl3,
                            size,
                            describe,
                            downloadUrl);
                    appInfo.setType(Integer.parseInt(type));
                    fragment.apkList.add(appInfo);
                }
                // Counts the list load toward message 2's merge before the UI update is posted.
                fragment.handler.sendEmptyMessage(2);

                Activity activity = fragment.getActivity();
                // A null activity means the fragment is detached, so the view update is skipped
                // while apkList keeps the new data.
                if (activity != null) {
                    activity.runOnUiThread(new UpdateAppsListRunnable(this));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Message.obtain(fragment.handler, 5, 0, 0).sendToTarget();
        }
    }
}
