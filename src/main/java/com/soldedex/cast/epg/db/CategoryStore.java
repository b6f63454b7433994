/*
 * Static helpers that read and write category rows through the shared greenDAO session from
 * DbManager. Bulk inserts run in one transaction via insertInTx. clearCategories deletes every
 * row, so replacing the table means calling it before insertCategories.
 */
package com.soldedex.cast.epg.db;

import android.content.Context;

import com.soldedex.cast.epg.bean.Categories;
import com.soldedex.cast.epg.bean.CategoriesDao;
import com.soldedex.cast.epg.bean.DaoSession;

import java.util.List;

public class CategoryStore {
    public static void insertCategory(Context context, Categories category) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        daoSession.getCategoriesDao().insert(category);
    }

    public static void insertCategories(Context context, List<Categories> categories) {
        // A null or empty list does nothing, not even fetching the session.
        if (categories != null && categories.size() > 0) {
            DaoSession daoSession = DbManager.getDaoSession(context);
            daoSession.getCategoriesDao().insertInTx(categories);
        }
    }

    public static void clearCategories(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        daoSession.getCategoriesDao().deleteAll();
    }

    public static List<Categories> loadAllCategories(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        CategoriesDao categoriesDao = daoSession.getCategoriesDao();
        // Returns rows in whatever order the database yields, with no sort applied.
        return categoriesDao.queryBuilder().build().list();
    }

    public static List<Categories> loadCategoriesByCode(Context context) {
        DaoSession daoSession = DbManager.getDaoSession(context);
        CategoriesDao categoriesDao = daoSession.getCategoriesDao();
        // Sorted ascending by the Code column.
        return categoriesDao.queryBuilder().orderAsc(CategoriesDao.Properties.Code).build().list();
    }


}
