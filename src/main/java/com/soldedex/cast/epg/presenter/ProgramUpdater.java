/*
 * Listener for one channel's program fetch, started by SectionsObserver. It finds the program
 * airing now and labels it with the channel name and poster URL. It then writes it into the shared
 * placeholder list at the entry with the same channel id and reports the list through the section
 * listener's onUpdate. Each channel gets its own ProgramUpdater, but all of them edit one list.
 */
package com.soldedex.cast.epg.presenter;

import com.soldedex.cast.epg.bean.OnAirChannel;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.net.ItemListener;

import java.util.List;

class ProgramUpdater implements ItemListener {

    final SectionsObserver sectionsObserver;
    final OnAirChannel channel;
    final List list;

    ProgramUpdater(SectionsObserver sectionsObserver, OnAirChannel channel, List list) {
        this.sectionsObserver = sectionsObserver;
        this.channel = channel;
        this.list = list;
    }

    @Override
    public void onResult(Object o, Object o1) {
        List<Programs> fetched = (List<Programs>) o;

        Programs curs = null;

        if (null != fetched && fetched.size() > 0) {
            for (Programs ent : fetched) {
                // A program is current when now lies between its start and end, both ends
                // included; the first match in fetched order wins.
                if (System.currentTimeMillis() <= ent.getEndDate() &&
                        System.currentTimeMillis() >= ent.getStartDate()) {
                    curs = ent;
                    break;
                }
            }

            if (null != curs) {
                // The fetched program is labelled with the name and poster URL from the on-air
                // channel, as the placeholder row was.
                curs.setChannelName(channel.getName());
                String posterUrl = sectionsObserver.manager.getPosterUrl(channel.getPoster());
                if (null != posterUrl) {
                    curs.setChannelPosterurl(posterUrl);
                }
            }
        }

        // onUpdate fires only when an entry with the same channel id exists. A result with no
        // program on air leaves the placeholder unchanged and sends nothing.
        if (null != curs && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Programs p = (Programs) list.get(i);
                if (p.getChannelId() == curs.getChannelId()) {
                    list.set(i, curs);
                    sectionsObserver.callback.onUpdate(list);
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure(Object o) {

    }

    @Override
    public void onUpdate(Object o) {

    }
}
