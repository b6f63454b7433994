/*
 * Lazily builds one open helper, DaoMaster and DaoSession for the cast.db SQLite file and keeps
 * them in static fields shared by the store classes. Callers go straight to getDaoSession, which
 * calls getDaoMaster, which calls getWritableDatabase, which creates the singleton, and with it
 * the helper, on first use. The helper is greenDAO's DevOpenHelper, which drops and recreates all
 * tables on a schema upgrade.
 */
package com.soldedex.cast.epg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldedex.cast.epg.bean.DaoMaster;
import com.soldedex.cast.epg.bean.DaoSession;

class DbManager {
    private static  DbManager instance;
    private static  DaoMaster.DevOpenHelper mHelper;
    private static  DaoMaster mDaoMaster;
    private static  DaoSession mDaoSession;
    /**
     * Holds whichever context reached the first getInstance call for as long as the static
     * instance lives.
     */
    private Context context;
    private static  String DB_NAME = "cast.db";

    private DbManager(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        getDaoMaster(context);
        getDaoSession(context);

    }

    public static DbManager getInstance(Context context) {
        if (instance == null) {
            // Double-checked creation under the class lock; the nested getDaoMaster and
            // getDaoSession calls take the same lock again, which Java's reentrant monitors allow.
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 获取可写数据库
     */
    public static SQLiteDatabase getWritableDatabase(Context context) {
        if (mHelper == null) {
            getInstance(context);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * 获取DaoMaster
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (mDaoMaster == null) {
            synchronized (DbManager.class) {
                if (mDaoMaster == null) {
                    mDaoMaster = new DaoMaster(getWritableDatabase(context));
                }
            }
        }
        return mDaoMaster;

    }

    /**
     * 获取数据库会话
     */
    public static DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            synchronized (DbManager.class) {
                if (mDaoSession == null) {
                    mDaoSession = getDaoMaster(context).newSession();
                }
            }
        }
        return mDaoSession;
    }
}
