/*
 * Handles the device's reply to an app-list request. Unless the fragment has already marked the
 * request as failed, it cancels the pending MSG_7 failure message and parses the "apps" field into
 * the fragment's list. It then sends that list to the event bus, the adapter, the application
 * singleton and an MSG_11 redraw. A reply that is not JSON, or has no string "apps" field, only
 * hides the progress bar and re-enables the refresh layout.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;
import android.view.View;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.AppListParser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class AppListResponseListener implements com.android.volley.Response.Listener<String> {
    private final MyAppFragment outer;

    AppListResponseListener(MyAppFragment outer) {
        this.outer = outer;
    }

    public void handleResponse(String response) {
        // MSG_7 sets requesting to true when it marks the request as failed, so a reply that
        // arrives after that is dropped.
        if (!outer.requesting) {
            try {
                outer.handler.removeMessages(MyAppFragment.MSG_7);
                JSONObject jsonObj = new JSONObject(response);
                String jsonString = jsonObj.getString("apps");
                if (outer.apps != null) {
                    outer.apps.clear();
                }
                outer.apps = AppListParser.parse(jsonString);
                // If parse returns null, nothing downstream is updated, but finishRefresh(true)
                // still runs.
                if (outer.apps != null) {
                    com.soldedex.cast.apps.download.AppList list = new com.soldedex.cast.apps.download.AppList();
                    list.setItems(outer.apps);
                    EventBus.getDefault().post(list);
                    outer.appAdapter.setItems(outer.apps);
                    outer.handler.sendEmptyMessage(MyAppFragment.MSG_11);
                    StarApplication.getInstance().setInstalledApps(outer.apps);
                }
                outer.finishRefresh(true);


            } catch (JSONException e) {
                Log.d("MyAppFragment", "JSONException");
                outer.progressBar.setVisibility(View.GONE);
                outer.refreshLayout.f(false);
                outer.refreshLayout.setEnabled(true);
            }

        }

    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
