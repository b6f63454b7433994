/*
 * Handles the JSON reply to an uninstall request for one app tile; the "flag" field picks the
 * outcome. "yes" posts the package name as a PathHolder on the default EventBus, explodes the tile
 * unless pending is set, ends the animator, and sends MSG_4 with the position. "no" shows a
 * failure toast. Any other value removes the item, refreshes the adapter, sends MSG_11, and shows
 * an already-uninstalled toast. Each parsed reply then sends MSG_10 after one second; invalid JSON
 * or a missing flag only logs.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.download.PathHolder;
import com.soldedex.cast.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class MyAppUninstallListener implements Response.Listener {
    final MyAppFragment fragment;
    final String packageName;
    final View view;
    final int position;

    MyAppUninstallListener(MyAppFragment fragment, String packageName, View view, int position) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.view = view;
        this.position = position;
    }


    @Override
    public void onResponse(Object response) {
        // The raw Listener type delivers an Object; it is cast to String, so a different body type
        // throws here.
        this.handleUninstallResponse((String) response);
    }

    public void handleUninstallResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            String flag = jsonObj.getString("flag");
            if (flag.equals("yes")) {
                PathHolder pathHolder = new PathHolder();
                pathHolder.setPath(this.packageName);
                EventBus.getDefault().post(pathHolder);
                if (!fragment.pending) {
                    fragment.explosionField.explode(this.view);
                }
                fragment.explosionAnimator.end();
                Message msg = fragment.handler.obtainMessage(MyAppFragment.MSG_4, position);
                // A delay of 0 still queues the message behind any messages already waiting.
                fragment.handler.sendMessageDelayed(msg, 0);
            } else if(flag.equals("no")) {
                ToastUtils.makeText(fragment.context, fragment.getResources().getString(R.string.uninstall_failed), Toast.LENGTH_SHORT).show();
            } else {
                // position must still be a valid index into apps; otherwise remove throws, and the
                // JSONException handler does not catch it.
                fragment.apps.remove(position);
                fragment.appAdapter.setItems(fragment.apps);
                fragment.handler.sendEmptyMessage(MyAppFragment.MSG_11);
                ToastUtils.makeText(fragment.context, fragment.getResources().getString(R.string.uninstall_unInstalled), Toast.LENGTH_SHORT).show();
            }

            fragment.handler.sendEmptyMessageDelayed(MyAppFragment.MSG_10, 1000);
        } catch (JSONException e) {
            Log.e("MyAppFragment", "JSONException");
        }
    }
}
