/*
 * Maps DBGuideMap objects to rows of the DBGUIDE_MAP SQLite table through greenDAO's AbstractDao,
 * using Void as the key type, so the table has no key column. The Properties ordinals, the column
 * order in createTable, the bind indices in bindValues (ordinal plus one) and the cursor offsets
 * in readEntity all describe the same layout, and they must change together. The key methods
 * return null or false, so greenDAO gets no key for these rows. DaoSession builds the instance
 * from its cloned config and passes itself in.
 */
package com.soldedex.cast.epg.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DBGUIDE_MAP".
*/
public class DBGuideMapDao extends AbstractDao<DBGuideMap, Void> {

    /**
     * The same quoted name is hard-coded in createTable and dropTable, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "DBGUIDE_MAP";

    /**
     * Properties of entity DBGuideMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity reads it at offset plus the
         * ordinal, and bindValues binds it at the ordinal plus one. The false flag marks no
         * property as a primary key, which fits the Void key type.
         */
        public final static Property ChannelId = new Property(0, int.class, "channelId", false, "CHANNEL_ID");
        public final static Property CategoryId = new Property(1, int.class, "categoryId", false, "CATEGORY_ID");
        public final static Property AreaId = new Property(2, int.class, "areaId", false, "AREA_ID");
        public final static Property ChannelNumber = new Property(3, int.class, "channelNumber", false, "CHANNEL_NUMBER");
        public final static Property PackageId = new Property(4, int.class, "packageId", false, "PACKAGE_ID");
        /**
         * Ordinals 5 to 10 are Strings stored in nullable TEXT columns, while ordinals 0 to 4 are
         * primitive ints in NOT NULL INTEGER columns.
         */
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property PackageCode = new Property(6, String.class, "packageCode", false, "PACKAGE_CODE");
        public final static Property TvPlatForm = new Property(7, String.class, "tvPlatForm", false, "TV_PLAT_FORM");
        public final static Property LogoUrl = new Property(8, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property ChannelName = new Property(9, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property ChannelDescription = new Property(10, String.class, "channelDescription", false, "CHANNEL_DESCRIPTION");
    }


    /**
     * Builds the DAO from a config with no owning session; DaoSession uses the two-argument form
     * below.
     */
    public DBGuideMapDao(DaoConfig config) {
        super(config);
    }
    
    public DBGuideMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false, SQLite reports an error because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so SQLite keeps only its hidden rowid, which this DAO
        // never reads or returns.
        db.execSQL("CREATE TABLE " + constraint + "\"DBGUIDE_MAP\" (" + //
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 0: channelId
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryId
                "\"AREA_ID\" INTEGER NOT NULL ," + // 2: areaId
                "\"CHANNEL_NUMBER\" INTEGER NOT NULL ," + // 3: channelNumber
                "\"PACKAGE_ID\" INTEGER NOT NULL ," + // 4: packageId
                "\"PACKAGE_NAME\" TEXT," + // 5: packageName
                "\"PACKAGE_CODE\" TEXT," + // 6: packageCode
                "\"TV_PLAT_FORM\" TEXT," + // 7: tvPlatForm
                "\"LOGO_URL\" TEXT," + // 8: logoUrl
                "\"CHANNEL_NAME\" TEXT," + // 9: channelName
                "\"CHANNEL_DESCRIPTION\" TEXT);"); // 10: channelDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBGUIDE_MAP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBGuideMap entity) {
        // Bindings persist on a reused statement, and null Strings below are skipped rather than
        // bound. Clearing first makes a skipped slot NULL; without it, if entity A had logoUrl "x"
        // and entity B has null, B would be written with "x".
        stmt.clearBindings();
        // SQL parameters count from 1, so channelId with ordinal 0 goes to slot 1, and so on up to
        // channelDescription in slot 11.
        stmt.bindLong(1, entity.getChannelId());
        stmt.bindLong(2, entity.getCategoryId());
        stmt.bindLong(3, entity.getAreaId());
        stmt.bindLong(4, entity.getChannelNumber());
        stmt.bindLong(5, entity.getPackageId());
 
        // A null value leaves slot 6 unbound, and after clearBindings that stores SQL NULL.
        String PackageName = entity.getPackageName();
        if (PackageName != null) {
            stmt.bindString(6, PackageName);
        }
 
        String PackageCode = entity.getPackageCode();
        if (PackageCode != null) {
            stmt.bindString(7, PackageCode);
        }
 
        String TvPlatForm = entity.getTvPlatForm();
        if (TvPlatForm != null) {
            stmt.bindString(8, TvPlatForm);
        }
 
        String LogoUrl = entity.getLogoUrl();
        if (LogoUrl != null) {
            stmt.bindString(9, LogoUrl);
        }
 
        String ChannelName = entity.getChannelName();
        if (ChannelName != null) {
            stmt.bindString(10, ChannelName);
        }
 
        String ChannelDescription = entity.getChannelDescription();
        if (ChannelDescription != null) {
            stmt.bindString(11, ChannelDescription);
        }
    }

    /**
     * Same binding for Android's raw SQLiteStatement; its slot numbers must stay identical to the
     * DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBGuideMap entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getChannelId());
        stmt.bindLong(2, entity.getCategoryId());
        stmt.bindLong(3, entity.getAreaId());
        stmt.bindLong(4, entity.getChannelNumber());
        stmt.bindLong(5, entity.getPackageId());
 
        String PackageName = entity.getPackageName();
        if (PackageName != null) {
            stmt.bindString(6, PackageName);
        }
 
        String PackageCode = entity.getPackageCode();
        if (PackageCode != null) {
            stmt.bindString(7, PackageCode);
        }
 
        String TvPlatForm = entity.getTvPlatForm();
        if (TvPlatForm != null) {
            stmt.bindString(8, TvPlatForm);
        }
 
        String LogoUrl = entity.getLogoUrl();
        if (LogoUrl != null) {
            stmt.bindString(9, LogoUrl);
        }
 
        String ChannelName = entity.getChannelName();
        if (ChannelName != null) {
            stmt.bindString(10, ChannelName);
        }
 
        String ChannelDescription = entity.getChannelDescription();
        if (ChannelDescription != null) {
            stmt.bindString(11, ChannelDescription);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read and the result is always null.
        return null;
    }    

    @Override
    public DBGuideMap readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. Each TEXT column is
        // tested with isNull, so SQL NULL becomes Java null. The argument order must match
        // DBGuideMap's constructor parameters.
        DBGuideMap entity = new DBGuideMap( //
            cursor.getInt(offset + 0), // channelId
            cursor.getInt(offset + 1), // categoryId
            cursor.getInt(offset + 2), // areaId
            cursor.getInt(offset + 3), // channelNumber
            cursor.getInt(offset + 4), // packageId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packageCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tvPlatForm
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // logoUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // channelName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // channelDescription
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBGuideMap entity, int offset) {
        // Refills an existing instance in place, reading the same columns in the same order as the
        // constructor path above.
        entity.setChannelId(cursor.getInt(offset + 0));
        entity.setCategoryId(cursor.getInt(offset + 1));
        entity.setAreaId(cursor.getInt(offset + 2));
        entity.setChannelNumber(cursor.getInt(offset + 3));
        entity.setPackageId(cursor.getInt(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackageCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTvPlatForm(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLogoUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChannelName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChannelDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(DBGuideMap entity, long rowId) {
        // The new rowId is ignored because the entity has no key field to take it, and null is
        // returned.
        return null;
    }
    
    @Override
    public Void getKey(DBGuideMap entity) {
        return null;
    }

    @Override
    public boolean hasKey(DBGuideMap entity) {
        // Returns false for every entity, so greenDAO never treats a DBGuideMap as keyed.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
