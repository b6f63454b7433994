/*
 * Runs on the background thread that EpgManager.saveChannelsAsync starts, and flattens the
 * manager's downloaded channels into guide-map rows. For each channel, the synthetic "All"
 * category is appended to its categories. One row is then inserted per platform entry of its first
 * area and per category, copying channel, area, platform-number and package fields. Afterwards the
 * task recomputes the manager's store flags and notifies the load-finish listener, if one is set.
 */
package com.soldedex.cast.epg;

import com.soldedex.cast.epg.db.GuideMapStore;
import com.soldedex.cast.epg.bean.Categories;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.DBGuideMap;
import com.soldedex.cast.epg.bean.OfAreaTVPlatforms;
import com.soldedex.cast.epg.bean.OfPackage;
import com.soldedex.cast.epg.bean.PlatformInfos;
import com.soldedex.cast.epg.util.ChannelUtils;

import java.util.List;

class ChannelPersistTask implements Runnable {

    final EpgManager manager;

    ChannelPersistTask(EpgManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<OfAreaTVPlatforms> platformsList;
        List<PlatformInfos> platformInfosList;
        String logoUrl;

        for (Channels channels : manager.channels) {
            logoUrl = ChannelUtils.getLogoUrl(channels);
            // Appending "All" gives each channel rows under category id -1, which is how category
            // -1 lists every channel. The add changes the category list of the channel object the
            // manager holds.
            channels.getCategories().add(manager.createAllCategory());
            platformsList = channels.getOfAreaTVPlatforms();
            if (platformsList != null && platformsList.size() > 0) {
                // Only the first area entry is used; other areas of the channel get no rows.
                OfAreaTVPlatforms platforms = platformsList.get(0);
                platformInfosList = platforms.getPlatformInfos();
                if (platformInfosList.size() > 0) {

                    // one guide map row per platform and category of the channel
                    for (PlatformInfos platformInfos : platformInfosList) {
                        // Example: a channel with 2 platform entries and categories [Sports, All]
                        // yields 2 × 2 = 4 rows.
                        for (Categories categories : channels.getCategories()) {
                            DBGuideMap guideMap = new DBGuideMap();
                            guideMap.setChannelId(channels.getId());
                            guideMap.setCategoryId(categories.getId().intValue());
                            guideMap.setAreaId(platforms.getAreaID());
                            // Channel numbers arrive as strings and must parse as integers; a
                            // NumberFormatException ends the task before the listener is called.
                            guideMap.setChannelNumber(Integer.parseInt(platformInfos.getChannelNumber()));
                            guideMap.setTvPlatForm(platformInfos.getTvPlatForm());
                            guideMap.setLogoUrl(logoUrl);
                            guideMap.setChannelName(channels.getName());
                            guideMap.setChannelDescription(channels.getDescription());
                            // Package id, name and code stay unset on the row when a platform
                            // entry has no package.
                            if (platformInfos.getOfPackage() != null) {
                                OfPackage ofPackage = platformInfos.getOfPackage();
                                guideMap.setPackageId(ofPackage.getId().intValue());
                                guideMap.setPackageName(ofPackage.getName());
                                guideMap.setPackageCode(ofPackage.getCode());
                            }
                            GuideMapStore.insertGuideMap(manager.context, guideMap);
                        }
                    }
                }
            }
        }
        manager.refreshFlags();
        if (manager.onLoadFinishListener != null) {
            manager.onLoadFinishListener.onLoadFinished();
        }
    }
}
