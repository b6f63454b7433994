/*
 * Handles the upgrade-info HTTP response for an UpgradeManager: on status 200 it maps the JSON
 * into the shared cached response and reports latest and installed version codes; failures become
 * onError.
 */
package com.soldedex.cast.upgrade;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldedex.cast.update.response.JsonResponseHandler;

import org.json.JSONObject;

class UpgradeCallback extends JsonResponseHandler {

    final UpgradeManager manager;

    UpgradeCallback(UpgradeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        if(statusCode == 200) {
            Gson gson = new GsonBuilder().create();
            // Stored in the static field, so later getUpgradeInfo() calls answer from cache
            // without a request.
            UpgradeManager.cachedResponse = gson.fromJson(response.toString(), UpdateResponseBean.class);
            int lastVersionCode = UpgradeManager.cachedResponse.getVersion();
            int versionCode = manager.getVersionCode();
            if(manager.listener != null) {
                manager.listener.onVersionReady(lastVersionCode, versionCode);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String error) {
        if (manager.listener != null) manager.listener.onError();
    }
}
