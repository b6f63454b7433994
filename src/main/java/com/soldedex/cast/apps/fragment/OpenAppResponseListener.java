/*
 * Reads the TV's JSON reply to an open-app request for the apkList entry at position. A result of
 * "true" toasts that the app is opening and slides RemoteFragment in. "unInstalled" toasts, resets
 * the row to APK_DOWNLOAD, re-merges local APK states and refreshes the row via message 3. Other
 * results change nothing, and an unparsable reply only prints a stack trace.
 */
package com.soldedex.cast.apps.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.ui.fragment.RemoteFragment;

import org.json.JSONException;
import org.json.JSONObject;

class OpenAppResponseListener implements Response.Listener {
    final AppsOnLineFragment fragment;
    final Context context;
    final int position;

    OpenAppResponseListener(AppsOnLineFragment fragment, Context context, int position) {
        this.fragment = fragment;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        handleOpenResponse((String) response);
    }

    public void handleOpenResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when result is missing, which the catch below only
            // logs.
            String result = jsonObject.getString("result");
            if (result.equals("true")) {
                // The app name is wrapped in double quotes before the opening text.
                ToastUtils.makeText(context, "\"" + fragment.apkList.get(position).getName() + "\"" + fragment.getResources().getString(R.string.opening_ontv), Toast.LENGTH_SHORT).show();

                // 打开成功后，切换到电视操作界面
                FragmentNavigator.addFragmentWithAnimation((Activity) fragment.context,
                        R.id.mActivityRoot, new RemoteFragment(),
                        R.animator.enter_translate_y, R.animator.exit_translate_y);


            } else if (result.equals("unInstalled")) {
                ToastUtils.makeText(fragment.context, fragment.getResources().getString(R.string.app_not_install), Toast.LENGTH_LONG).show();
                // Reset before mergeLocalApkState runs, so the merge with localApkList decides the
                // row's final state.
                fragment.apkList.get(position).setApkState(AppDownloadInfo.APK_DOWNLOAD);
                fragment.mergeLocalApkState(fragment.localApkList, fragment.apkList);
                Message.obtain(fragment.handler, 3, position, 0).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
