/*
 * Handles the category response of an EPG load. A non-empty list is stored together with a
 * synthetic "All" category and counted toward the manager's three-response counter. When that
 * counter reaches 3, the manager starts persisting channels.
 */
package com.soldedex.cast.epg;

import android.util.Log;

import com.soldedex.cast.epg.db.CategoryStore;
import com.soldedex.cast.epg.bean.Categories;
import com.soldedex.cast.update.callback.HttpCallback;

import java.util.List;

class CategoryCallback extends HttpCallback<List<Categories>> {

    final EpgManager manager;

    CategoryCallback(EpgManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int code, List<Categories> categories) {
        // An empty list adds nothing to loadCount, so this response does not trigger the channel
        // save.
        if (categories.size() > 0) {
            manager.loadCount++;
            CategoryStore.insertCategories(manager.context, categories);
            CategoryStore.insertCategory(manager.context, manager.createAllCategory());
        }
        if (manager.loadCount == 3) {
            manager.saveChannelsAsync();
        }
        manager.refreshFlags();
        Log.i(EpgManager.TAG, "category " + categories.size()+manager.hasCategories+"  "+manager.loadCount);
    }

    @Override
    public void onFailure(int code, String error_msg) {
    }
}
