/*
 * Handles the channel snapshot response. It keeps the list in the manager for the later persist
 * task, counts the response toward the three-response counter, and starts the channel save when it
 * is the third.
 */
package com.soldedex.cast.epg;

import android.util.Log;

import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.update.callback.HttpCallback;

import java.util.List;

class ChannelCallback extends HttpCallback<List<Channels>> {

    final EpgManager manager;

    ChannelCallback(EpgManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(int code, List<Channels> channels) {
        // Unlike the other two callbacks, an empty list still counts here. saveChannelsAsync then
        // starts no thread because channels is empty.
        manager.channels = channels;
        manager.loadCount++;
        if (manager.loadCount==3) {
            manager.saveChannelsAsync();
        }
        manager.refreshFlags();
        Log.i(EpgManager.TAG, "channel " + channels.size()+manager.hasGuideMaps+"  "+manager.loadCount);
    }

    @Override
    public void onFailure(int code, String error_msg) {
    }
}
