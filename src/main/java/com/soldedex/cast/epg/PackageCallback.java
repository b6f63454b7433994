/*
 * Handles the package response for the current area. A non-empty list is written to the package
 * store and counted toward the manager's three-response counter, and the channel save starts when
 * the count reaches 3. Failures are only logged and leave the counter unchanged, so that load
 * never reaches channel persistence.
 */
package com.soldedex.cast.epg;

import android.util.Log;

import com.soldedex.cast.epg.db.OfPackageStore;
import com.soldedex.cast.epg.bean.OfPackage;
import com.soldedex.cast.update.callback.HttpCallback;

import java.util.List;

class PackageCallback extends HttpCallback<List<OfPackage>> {

    final EpgManager manager;

    PackageCallback(EpgManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int code, List<OfPackage> packages) {
        if (packages.size() > 0) {
            manager.loadCount++;
            OfPackageStore.insertOfPackages(manager.context, packages);
        }
        if (manager.loadCount == 3) {
            manager.saveChannelsAsync();
        }
        manager.refreshFlags();
        Log.i(EpgManager.TAG, "package " + packages.size()+manager.hasOfPackages+"  "+manager.loadCount);
    }

    @Override
    public void onFailure(int code, String error_msg) {
        Log.i(EpgManager.TAG, "package " + error_msg);
    }
}
