/*
 * Static helpers over the package table through DbManager's shared session: a transactional bulk
 * insert, a clear of every row, and reads of all rows or of one TV platform's rows.
 */
package com.soldedex.cast.epg.db;

import android.content.Context;

import com.soldedex.cast.epg.bean.DaoSession;
import com.soldedex.cast.epg.bean.OfPackage;
import com.soldedex.cast.epg.bean.OfPackageDao;

import java.util.List;

public class OfPackageStore {

    public static void insertOfPackages(Context context, List<OfPackage> ofPackages) {
        // A null or empty list is skipped without fetching the session.
        if (ofPackages != null && ofPackages.size() > 0) {
            DaoSession daoSession = DbManager.getDaoSession(context);
            daoSession.getOfPackageDao().insertInTx(ofPackages);
        }
    }

    public static void clearOfPackages(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        daoSession.getOfPackageDao().deleteAll();
    }

    public static List<OfPackage> loadAllOfPackages(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        OfPackageDao ofPackageDao = daoSession.getOfPackageDao();
        return ofPackageDao.queryBuilder().build().list();
    }

    public static List<OfPackage> loadOfPackagesByPlatform(Context context, String tvPlatform) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        OfPackageDao ofPackageDao = daoSession.getOfPackageDao();
        // Filtered to one platform and ordered descending by Price, so the most expensive package
        // comes first.
        return ofPackageDao.queryBuilder().where(OfPackageDao.Properties.TvPlatForm.eq(tvPlatform)).orderDesc(OfPackageDao.Properties.Price).build().list();
    }

}
