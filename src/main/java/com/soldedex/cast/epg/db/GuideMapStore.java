/*
 * Static helpers over the guide map table, using DbManager's shared session. Rows are inserted one
 * at a time, cleared all at once, or read either whole or filtered by TV platform and category.
 */
package com.soldedex.cast.epg.db;

import android.content.Context;

import com.soldedex.cast.epg.bean.DBGuideMap;
import com.soldedex.cast.epg.bean.DBGuideMapDao;
import com.soldedex.cast.epg.bean.DaoSession;

import java.util.List;

public class GuideMapStore {
    public static void insertGuideMap(Context context, DBGuideMap guideMap) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        daoSession.getDBGuideMapDao().insert(guideMap);
    }

    public static void clearGuideMaps(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        daoSession.getDBGuideMapDao().deleteAll();
    }

    public static List<DBGuideMap> loadAllGuideMaps(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        DBGuideMapDao guideMapDao = daoSession.getDBGuideMapDao();
        return guideMapDao.queryBuilder().build().list();
    }

    public static List<DBGuideMap> loadGuideMaps(Context context, String tvPlatform, int categoryId) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        DBGuideMapDao guideMapDao = daoSession.getDBGuideMapDao();
        // Both conditions must match, and rows come back ascending by channel number; no match
        // yields an empty list.
        return guideMapDao.queryBuilder().where(DBGuideMapDao.Properties.TvPlatForm.eq(tvPlatform),
                DBGuideMapDao.Properties.CategoryId.eq(categoryId)).orderAsc(DBGuideMapDao.Properties.ChannelNumber).build().list();
    }
}
