/*
 * Starts the EPG fetches and shapes their results. loadSections starts the section request; its
 * SectionsObserver turns on-air channels into Channels and placeholder Programs, then calls
 * loadPrograms once per channel with a one-day query from buildQueryParams. The package-private
 * helpers are called by the observers in this package, and logout clears the stored token when
 * SectionsObserver sees a 401 failure.
 */
package com.soldedex.cast.epg.presenter;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.api.SectionProgramApi;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.OnAirChannel;
import com.soldedex.cast.epg.bean.Poster;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.net.BasePresenter;
import com.soldedex.cast.net.ItemListener;
import com.soldedex.cast.net.ServiceLocator;
import com.soldedex.cast.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class EpgManager extends BasePresenter {

    static final String TAG = EpgManager.class.getName();
    private SectionProgramApi epgService;

    public EpgManager() {
        epgService = ServiceLocator.getInstance().getService(SectionProgramApi.class);
    }

    public void loadSections(ItemListener listener) {
        applySchedulers(epgService.fetchSections()).subscribe(new SectionsObserver(this, listener));
    }

    final void loadPrograms(Map params, ItemListener listener) {
        applySchedulers(epgService.fetchPrograms(params)).subscribe(new ProgramsObserver(this, listener));
    }

    /**
     * A null input still yields a new, empty Channels object, never null.
     */
    Channels toChannel(OnAirChannel onAirChannel) {
        Channels channel = new Channels();
        if (null != onAirChannel) {
            channel.setName(onAirChannel.getName());
            channel.setOfAreaTVPlatforms(onAirChannel.getOfAreaTVPlatforms());
            channel.setCategories(onAirChannel.getCategories());
            channel.setLogo(onAirChannel.getLogo());
            channel.setDescription(onAirChannel.getDescription());
            channel.setId(onAirChannel.getId());
            channel.setPoster(onAirChannel.getPoster());
        }
        return channel;
    }

    final Programs buildPrograms(String channelId, String channelName, String posterUrl) {
        Programs program = new Programs();
        // channelId must be decimal text, or Integer.parseInt throws NumberFormatException. The
        // start date is set to 0 for this placeholder row, which ProgramUpdater may later replace.
        program.setChannelId(Integer.parseInt(channelId));
        program.setStartDate(0L);
        program.setChannelName(channelName);
        if (null != posterUrl) {
            program.setChannelPosterurl(posterUrl);
        }
        return program;
    }

    String getPosterUrl(Poster poster) {
        // Returns the first resource's URL. It returns "" when the poster is null, its resource
        // list is null, or the list is empty.
        return (null == poster || null == poster || null == poster.getResources() || poster.getResources().size() <= 0) ? "" : poster.getResources().get(0).getUrl();
    }

    Map buildQueryParams(String id) {
        Map map = new HashMap();
        long timestamp = System.currentTimeMillis() / 1000;
        // Example: a timestamp of 100000 gives base 128800, and 128800 % 86400 = 42400, so time =
        // 57600. That is 16:00 UTC of the day before, which is midnight in UTC+8.
        long base = timestamp + 8 * 3600;
        // start of the current day in UTC+8, in seconds
        long time = timestamp - base % (24 * 3600);
        map.clear();
        map.put("channelID", id);
        // The seconds values are multiplied by 1000 because the query takes milliseconds; endDate
        // is exactly 24 hours after startDate.
        map.put("startDate", String.valueOf(time * 1000));
        map.put("endDate", String.valueOf((time + (24 * 3600)) * 1000));
        map.put("count", "1000");

        return map;
    }

    /**
     * LOGOUT the current user.
     */
    final void logout() {
        // Both the stored preference and the in-memory token become an empty string, so neither
        // keeps the old token.
        PreferenceHelper.getEditor().putString("token", "").commit();
        StarApplication.getInstance().setToken("");
    }
}
