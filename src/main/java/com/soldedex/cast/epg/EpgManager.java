/*
 * Process-wide EPG cache. loadAllData clears the package, category and guide-map stores, then
 * fires three requests whose callbacks fill the stores and increment loadCount. When the count
 * reaches 3, saveChannelsAsync runs ChannelPersistTask on a new thread to write guide-map rows and
 * notify OnLoadFinishListener. The has* flags mirror whether each store is non-empty, and isReady
 * requires all three. The query methods read the stores back and rebuild Channels and Category
 * objects for one TV platform, keeping only entries whose package belongs to that platform.
 */
package com.soldedex.cast.epg;

import android.content.Context;
import android.util.Log;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.db.CategoryStore;
import com.soldedex.cast.epg.db.GuideMapStore;
import com.soldedex.cast.epg.db.OfPackageStore;
import com.soldedex.cast.epg.bean.Categories;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.Classification;
import com.soldedex.cast.epg.bean.DBGuideMap;
import com.soldedex.cast.epg.bean.Logo;
import com.soldedex.cast.epg.bean.OfAreaTVPlatforms;
import com.soldedex.cast.epg.bean.OfPackage;
import com.soldedex.cast.epg.bean.PlatformInfos;
import com.soldedex.cast.epg.bean.Resources;
import com.soldedex.cast.epg.entity.Category;
import com.soldedex.cast.epg.entity.CategoryWithIcon;
import com.soldedex.cast.update.MyOkHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class EpgManager {

    static final String TAG = EpgManager.class.getSimpleName();
    /**
     * Channel list from the last snapshot response; ChannelCallback sets it and ChannelPersistTask
     * reads it.
     */
    List<Channels> channels = new ArrayList<>();
    /**
     * Fixed name-to-icon table; getCategories only returns stored categories whose name matches an
     * entry here.
     */
    private List<CategoryWithIcon> categoryIcons = new ArrayList<>();
    /**
     * Store-derived flags, recomputed by refreshFlags after each response and after persistence.
     */
    boolean hasCategories = false;
    boolean hasOfPackages = false;
    boolean hasGuideMaps = false;
    // number of the three EPG requests that have returned data
    int loadCount = 0;

    /**
     * Used for every store call; it is the context passed to the first getInstance call.
     */
    Context context;
    private static EpgManager instance;
    private MyOkHttp http;

    OnLoadFinishListener onLoadFinishListener;

    /**
     * Flags are computed from the stores at construction, so data persisted by an earlier run
     * makes isReady true before any load.
     */
    private EpgManager(Context context) {
        this.context = context;
        initHttp();
        refreshFlags();
        initCategoryIcons();
    }

    /**
     * Lazy singleton: the context argument only matters on the first call, and later calls return
     * the existing instance.
     */
    public static EpgManager getInstance(Context context) {
        if (instance == null) {
            instance = new EpgManager(context);
        }
        return instance;
    }

    private void initHttp() {
        if (http == null) {
            // Connect and read timeouts are 30 s each; the write timeout is 100 s.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30000, TimeUnit.MILLISECONDS)
                    .readTimeout(30000, TimeUnit.MILLISECONDS)
                    .writeTimeout(100000, TimeUnit.MILLISECONDS)
                    .build();
            http = new MyOkHttp(client);
        }
    }

    private void initCategoryIcons() {
        // Names must equal the service's category names exactly (equals is case-sensitive),
        // otherwise getCategories leaves that category out.
        categoryIcons.add(new CategoryWithIcon("All", R.drawable.all_channel));
        categoryIcons.add(new CategoryWithIcon("Movies&Series", R.drawable.movies_series));
        categoryIcons.add(new CategoryWithIcon("Entertainment", R.drawable.entertainment));
        categoryIcons.add(new CategoryWithIcon("Sports", R.drawable.sports));
        categoryIcons.add(new CategoryWithIcon("Kids", R.drawable.kids));
        categoryIcons.add(new CategoryWithIcon("Documentary", R.drawable.documentary));
        categoryIcons.add(new CategoryWithIcon("Education", R.drawable.education));
        categoryIcons.add(new CategoryWithIcon("Religion", R.drawable.religion));
        categoryIcons.add(new CategoryWithIcon("News", R.drawable.news));
        categoryIcons.add(new CategoryWithIcon("Lifestyle", R.drawable.life_style));
        categoryIcons.add(new CategoryWithIcon("Music", R.drawable.music));
        categoryIcons.add(new CategoryWithIcon("Characteristic", R.drawable.characteristic));
        categoryIcons.add(new CategoryWithIcon("Indian", R.drawable.indian));
        categoryIcons.add(new CategoryWithIcon("Guide", R.drawable.guide));
        categoryIcons.add(new CategoryWithIcon("Local", R.drawable.local));
        categoryIcons.add(new CategoryWithIcon("General", R.drawable.general));
        categoryIcons.add(new CategoryWithIcon("Others", R.drawable.others));
        categoryIcons.add(new CategoryWithIcon("Adult", R.drawable.adult));
        categoryIcons.add(new CategoryWithIcon("中文", R.drawable.chinese));
    }

    /**
     * True only when all three stores hold at least one row; getChannels and getChannelsByPackage
     * return empty results otherwise.
     */
    public boolean isReady() {
        return hasCategories && hasOfPackages && hasGuideMaps;
    }

    /**
     * Each flag is true exactly when its store returns at least one row; the three are set
     * independently.
     */
    final void refreshFlags() {
        if (CategoryStore.loadAllCategories(context).size() > 0) {
            hasCategories = true;
        } else {
            hasCategories = false;
        }

        if (OfPackageStore.loadAllOfPackages(context).size() > 0) {
            hasOfPackages = true;
        } else {
            hasOfPackages = false;
        }

        if (GuideMapStore.loadAllGuideMaps(context).size() > 0) {
            hasGuideMaps = true;
        } else {
            hasGuideMaps = false;
        }
    }

    /**
     * The counter and stores are reset before the requests go out, so a count from a previous load
     * cannot trigger an early save. The three requests are enqueued together, and their callbacks
     * may complete in any order.
     */
    public void loadAllData(String token) {
        loadCount = 0;

        OfPackageStore.clearOfPackages(context);
        CategoryStore.clearCategories(context);
        GuideMapStore.clearGuideMaps(context);
        refreshFlags();
        // Packages are requested for the area held by the application instance.
        int areaId=StarApplication.getInstance().getAreaId();
        Log.i(TAG, "areaId " + areaId);
        EpgApi.fetchPackages(http, token, String.valueOf(areaId),new PackageCallback(this));
        EpgApi.fetchCategories(http, token, new CategoryCallback(this));
        EpgApi.fetchChannelSnapshot(http, token, new ChannelCallback(this));
    }

    /**
     * Resets the counter so a further response in the same cycle cannot start a second save. With
     * no channels, nothing is written and the listener is not called.
     */
    final void saveChannelsAsync() {
        loadCount = 0;
        if (channels.size() > 0) {
            new Thread(new ChannelPersistTask(this)).start();
        }
    }

    /**
     * Returns the stored categories for one platform, keeping a category only if it has a
     * guide-map row on that platform whose package id matches a package of that platform, and its
     * name has an icon. Example: if Sports has rows on the platform but only in other platforms'
     * packages, it is skipped.
     */
    public List<Category> getCategories(String tvPlatform) {
        List<Category> result = new ArrayList<>();
        List<Categories> categoriesList = CategoryStore.loadCategoriesByCode(context);
        List<OfPackage> packages=OfPackageStore.loadOfPackagesByPlatform(context,tvPlatform);
        for (Categories category : categoriesList) {
            List<DBGuideMap> guideMaps = GuideMapStore.loadGuideMaps(context, tvPlatform, category.getId().intValue());
            boolean inpackages=false;
            // The scan stops at the first row whose package matches. inpackages can only be true
            // when guideMaps is non-empty.
            for(DBGuideMap guideMap:guideMaps){
                for(OfPackage ofPackage:packages){
                    if(guideMap.getPackageId()==ofPackage.getId()){
                        inpackages=true;
                        break;
                    }
                }
                if(inpackages){
                    break;
                }
            }
            if (guideMaps.size() > 0&&inpackages) {
                // Each icon entry with the same name adds one Category; the table holds one entry
                // per name.
                for (CategoryWithIcon categoryWithIcon : categoryIcons) {
                    if (categoryWithIcon.getCategoryName().equals(category.getName())) {
                        Classification classification = new Classification();
                        classification.setId(category.getId().intValue());
                        classification.setName(category.getName());
                        result.add(new Category(categoryWithIcon, classification, tvPlatform));
                    }
                }

            }
        }
        return result;
    }

    /**
     * Rebuilds Channels for one platform and category from guide-map rows. A row is kept when its
     * package name equals a package name of that platform, ignoring case. One Channels object is
     * produced per matching row, not per distinct channel.
     */
    public List<Channels> getChannels(String tvPlatform, int categoryId) {
        List<Channels> result = new ArrayList<>();

        if (isReady()) {
            OfPackage presentPackage = null;
            // All rows are loaded once and reused by buildPlatforms and buildCategories for every
            // row.
            List<DBGuideMap> allGuideMaps = GuideMapStore.loadAllGuideMaps(context);
            List<OfPackage> packageList = OfPackageStore.loadOfPackagesByPlatform(context, tvPlatform);
            List<DBGuideMap> guideMaps = GuideMapStore.loadGuideMaps(context, tvPlatform, categoryId);

            for (DBGuideMap guideMap : guideMaps) {
                boolean inPackage = false;

                for (OfPackage ofPackage : packageList) {
                    // Matching here is by package name, whereas getCategories matches by package
                    // id.
                    if (guideMap.getPackageName().equalsIgnoreCase(ofPackage.getName())) {
                        inPackage = true;
                        // presentPackage is the platform's stored package that matched, so the
                        // channel carries that package's full stored data.
                        presentPackage = ofPackage;
                        break;
                    }
                }
                if (inPackage) {
                    Log.i(TAG, guideMap.getChannelName() + " " + guideMap.getChannelId() + " " + guideMap.getPackageName() + " " + guideMap.getCategoryId() + " " + guideMap.getChannelNumber());

                    Channels channels = new Channels();
                    channels.setOfPackage(presentPackage);
                    channels.setId(guideMap.getChannelId());
                    channels.setName(guideMap.getChannelName());
                    channels.setLogo(buildLogo(guideMap.getLogoUrl()));
                    channels.setDescription(guideMap.getChannelDescription());
                    channels.setOfAreaTVPlatforms(buildPlatforms(allGuideMaps, guideMap, categoryId));
                    channels.setCategories(buildCategories(guideMap, allGuideMaps));
                    result.add(channels);
                }
            }
        }
        return result;
    }

    /**
     * Same filtering and rebuilding as getChannels, but channels are grouped under the package
     * name as written in the guide-map row. Names that differ only in case therefore land under
     * separate keys.
     */
    public Map<String, List<Channels>> getChannelsByPackage(String tvPlatform, int categoryId) {
        Map<String, List<Channels>> map = new HashMap<>();
        if (isReady()) {
            OfPackage presentPackage = null;
            List<DBGuideMap> allGuideMaps = GuideMapStore.loadAllGuideMaps(context);
            List<OfPackage> packageList = OfPackageStore.loadOfPackagesByPlatform(context, tvPlatform);
            List<DBGuideMap> guideMaps = GuideMapStore.loadGuideMaps(context, tvPlatform, categoryId);

            for (DBGuideMap guideMap : guideMaps) {
                boolean inPackage = false;
                for (OfPackage ofPackage : packageList) {
                    if (guideMap.getPackageName().equalsIgnoreCase(ofPackage.getName())) {
                        inPackage = true;
                        presentPackage = ofPackage;
                        break;
                    }
                }
                if (inPackage) {
                    Channels channels = new Channels();
                    channels.setOfPackage(presentPackage);
                    channels.setId(guideMap.getChannelId());
                    channels.setName(guideMap.getChannelName());
                    channels.setLogo(buildLogo(guideMap.getLogoUrl()));
                    channels.setDescription(guideMap.getChannelDescription());
                    channels.setOfAreaTVPlatforms(buildPlatforms(allGuideMaps, guideMap, categoryId));
                    channels.setCategories(buildCategories(guideMap, allGuideMaps));

                    // Creates the list on the first use of a package name, then appends to it.
                    if (map.get(guideMap.getPackageName()) != null) {
                        map.get(guideMap.getPackageName()).add(channels);
                    } else {
                        List<Channels> channelList = new ArrayList<>();
                        channelList.add(channels);
                        map.put(guideMap.getPackageName(), channelList);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Synthetic category with id -1 and code 0. ChannelPersistTask tags every channel with it, and
     * buildCategories treats id -1 as this category.
     */
    final Categories createAllCategory() {
        Categories category = new Categories();
        category.setId(-1l);
        category.setCode(0);
        category.setName("All");
        return category;
    }

    /**
     * Wraps one URL in the Logo structure as a single resource entry.
     */
    private Logo buildLogo(String url) {
        Logo logo = new Logo();
        List<Resources> resourcesList = new ArrayList<>();
        Resources resources = new Resources();
        resources.setUrl(url);
        resourcesList.add(resources);
        logo.setResources(resourcesList);
        return logo;
    }

    /**
     * Collects one PlatformInfos per row with the same channel and category, across all platforms
     * and packages, into a single area entry using self's area. Package entries carry only the
     * name. Example: a channel in category 5 on two platforms yields one area with two infos.
     */
    private List<OfAreaTVPlatforms> buildPlatforms(List<DBGuideMap> guideMaps, DBGuideMap self, int categoryId) {
        List<OfAreaTVPlatforms> platformsList = new ArrayList<>();
        List<PlatformInfos> platformInfosList = new ArrayList<>();
        for (DBGuideMap guideMap : guideMaps) {
            if (guideMap.getChannelId() == self.getChannelId() && guideMap.getCategoryId() == categoryId) {
                OfPackage ofPackage = new OfPackage();
                ofPackage.setName(guideMap.getPackageName());
                platformInfosList.add(buildPlatformInfo(guideMap, ofPackage));
            }
        }

        OfAreaTVPlatforms platforms = new OfAreaTVPlatforms();
        platforms.setAreaID(self.getAreaId());
        platforms.setPlatformInfos(platformInfosList);

        platformsList.add(platforms);
        return platformsList;
    }

    private PlatformInfos buildPlatformInfo(DBGuideMap guideMap, OfPackage ofPackage) {
        PlatformInfos infos = new PlatformInfos();
        infos.setTvPlatForm(guideMap.getTvPlatForm());
        infos.setChannelNumber(String.valueOf(guideMap.getChannelNumber()));
        infos.setOfPackage(ofPackage);
        return infos;
    }

    /**
     * Returns a one-element list. For a normal row it holds that row's category id. For an "All"
     * row (id -1) it holds the first other category id found for the channel, and no id is set if
     * the channel has only All rows.
     */
    private List<Categories> buildCategories(DBGuideMap self, List<DBGuideMap> guideMaps) {
        List<Categories> categoriesList = new ArrayList<>();
        Categories categories = new Categories();
        if (self.getCategoryId() == -1) {
            // entry of the "All" category: take the channel's first real category
            for (DBGuideMap map : guideMaps) {
                if (map.getChannelId() == self.getChannelId() && map.getCategoryId() != self.getCategoryId()) {
                    // Converts the int category id to Long through its string form; for example, 7
                    // becomes 7L.
                    categories.setId(Long.parseLong(String.valueOf(map.getCategoryId())));
                    break;
                }
            }

        } else {
            categories.setId(Long.parseLong(String.valueOf(self.getCategoryId())));
        }
        categoriesList.add(categories);
        return categoriesList;
    }

    /**
     * The listener is invoked from ChannelPersistTask on that task's background thread, not on the
     * caller's thread.
     */
    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        this.onLoadFinishListener = listener;
    }

    public interface OnLoadFinishListener {

        void onLoadFinished();
    }

}
