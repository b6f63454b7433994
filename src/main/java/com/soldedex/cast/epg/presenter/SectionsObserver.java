/*
 * Handles the section fetch. It takes the first section whose content type is 6 and parses its
 * JSON into on-air channels. For each channel it builds a Channels entry and a placeholder
 * Programs row, and starts a per-channel program fetch whose ProgramUpdater later patches that
 * row. onResult is called once in every success branch, with both lists, which may be empty. On
 * failure, an error text containing 401 leads to logout and onFailure(true).
 */
package com.soldedex.cast.epg.presenter;

import android.util.Log;

import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.OnAirChannel;
import com.soldedex.cast.epg.bean.Poster;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.bean.Sections;
import com.soldedex.cast.epg.util.JsonListParser;
import com.soldedex.cast.net.BaseObserver;
import com.soldedex.cast.net.ItemListener;

import java.util.ArrayList;
import java.util.List;

class SectionsObserver extends BaseObserver<List<Sections>> {

    final EpgManager manager;
    final ItemListener callback;

    SectionsObserver(EpgManager manager, ItemListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Sections> sections) {
        List<Channels> channels = new ArrayList<>();
        List<Programs> list = new ArrayList<>();
        if (null != sections && sections.size() > 0) {
            List<OnAirChannel> onAirChannels = null;
            for (Sections e : sections) {
                // Only the first section with content type 6 is parsed; any later ones are
                // ignored.
                if (e.getContentType() == 6) {
                    onAirChannels = JsonListParser.parseOnAirChannels(e.getDataJson());
                    break;
                }
            }

            if (null != onAirChannels && onAirChannels.size() > 0) {
                for (OnAirChannel channel : onAirChannels) {
                    Poster poster = channel.getPoster();
                    channels.add(manager.toChannel(channel));
                    list.add(manager.buildPrograms(String.valueOf(channel.getId()), channel.getName(), manager.getPosterUrl(poster)));
                    // Each ProgramUpdater holds the same list object that onResult below hands
                    // out, so its later replacement changes what the listener already received.
                    manager.loadPrograms(manager.buildQueryParams(String.valueOf(channel.getId())), new ProgramUpdater(this, channel, list));
                }
                callback.onResult(channels, list);
            } else {
                callback.onResult(channels, list);
            }
        } else {
            callback.onResult(channels, list);
        }
    }

    @Override
    public void handleFailure(Throwable throwable) {
        Log.e(EpgManager.TAG, "Section " + throwable.toString());
        // The check is on the throwable's string form. A match logs out first and then reports
        // true; every other failure reports false.
        if (throwable.toString().contains("401")) {
            manager.logout();
            callback.onFailure(true);
        } else {
            callback.onFailure(false);
        }
    }
}
