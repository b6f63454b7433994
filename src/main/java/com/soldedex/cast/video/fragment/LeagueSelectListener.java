/*
 * Turns a banner tap into a league switch on SportsFragment by parsing the tapped banner's link
 * for a league id and name. Only a change of league reloads the banners, retitles the screen and
 * posts a LeagueEvent on the default EventBus.
 */
package com.soldedex.cast.video.fragment;

import com.soldedex.cast.epg.adapter.AdvertAdapter;
import com.soldedex.cast.video.bean.LeagueEvent;
import com.soldedex.cast.video.util.VideoUtils;

import org.greenrobot.eventbus.EventBus;

class LeagueSelectListener implements AdvertAdapter.OnAdvertListener {
    final SportsFragment fragment;

    LeagueSelectListener(SportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdvertClick(int position) {
        // Skips positions beyond the filtered banner list; tapping the banner of the league
        // already shown does nothing.
        if (fragment.bannerTitles.size() > position) {
            if (fragment.leagueId != VideoUtils.parseLeagueId(fragment.bannerTitles.get(position))) {
                fragment.leagueId = VideoUtils.parseLeagueId(fragment.bannerTitles.get(position));
                fragment.leagueName = VideoUtils.parseLeagueName(fragment.bannerTitles.get(position));
                fragment.loadBanners();
                fragment.titleView.setText(fragment.leagueName);
                LeagueEvent event = new LeagueEvent(fragment.leagueId, fragment.leagueName);
                EventBus.getDefault().post(event);
            }
        }
    }
}
