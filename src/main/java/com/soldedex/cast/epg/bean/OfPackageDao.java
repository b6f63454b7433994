/*
 * Maps OfPackage objects to the OF_PACKAGE table through greenDAO, keyed by a nullable Long id
 * stored in the lowercase "id" column. Property ordinals, createTable's column order, bind slots
 * (ordinal plus one) and cursor offsets describe one layout and must change together. On insert
 * with a null id, slot 1 stays NULL, SQLite picks the rowid, and updateKeyAfterInsert copies it
 * into the entity, after which getKey and hasKey report it.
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
 * DAO for table "OF_PACKAGE".
*/
public class OfPackageDao extends AbstractDao<OfPackage, Long> {

    public static final String TABLENAME = "OF_PACKAGE";

    /**
     * Properties of entity OfPackage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * This is the only property flagged as primary key, and its column name "id" is lowercase,
         * unlike the upper-case names of the other columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        /**
         * price, type, areaID and audioChannelsNumber are primitive ints in NOT NULL columns, so
         * they are always bound. name, code and tvPlatForm are nullable TEXT.
         */
        public final static Property Price = new Property(3, int.class, "price", false, "PRICE");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property AreaID = new Property(5, int.class, "areaID", false, "AREA_ID");
        public final static Property TvPlatForm = new Property(6, String.class, "tvPlatForm", false, "TV_PLAT_FORM");
        public final static Property AudioChannelsNumber = new Property(7, int.class, "audioChannelsNumber", false, "AUDIO_CHANNELS_NUMBER");
    }


    public OfPackageDao(DaoConfig config) {
        super(config);
    }
    
    public OfPackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is an alias of SQLite's rowid, so inserting NULL there
        // makes SQLite assign a new key, usually one more than the current largest.
        db.execSQL("CREATE TABLE " + constraint + "\"OF_PACKAGE\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CODE\" TEXT," + // 2: code
                "\"PRICE\" INTEGER NOT NULL ," + // 3: price
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"AREA_ID\" INTEGER NOT NULL ," + // 5: areaID
                "\"TV_PLAT_FORM\" TEXT," + // 6: tvPlatForm
                "\"AUDIO_CHANNELS_NUMBER\" INTEGER NOT NULL );"); // 7: audioChannelsNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OF_PACKAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfPackage entity) {
        // Clearing matters most for slot 1. Suppose entity A is inserted with id 5, then entity B
        // with a null id. Without clearing, slot 1 would still hold 5, and B would collide with A
        // instead of getting a fresh key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
        // Primitive fields are bound without a null check, since an int can never be null.
        stmt.bindLong(4, entity.getPrice());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getAreaID());
 
        String tvPlatForm = entity.getTvPlatForm();
        if (tvPlatForm != null) {
            stmt.bindString(7, tvPlatForm);
        }
        stmt.bindLong(8, entity.getAudioChannelsNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OfPackage entity) {
        // Mirrors the DatabaseStatement version for Android's SQLiteStatement; both must keep the
        // same slot numbers.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
        stmt.bindLong(4, entity.getPrice());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getAreaID());
 
        String tvPlatForm = entity.getTvPlatForm();
        if (tvPlatForm != null) {
            stmt.bindString(7, tvPlatForm);
        }
        stmt.bindLong(8, entity.getAudioChannelsNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block and returns null when it is
        // SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OfPackage readEntity(Cursor cursor, int offset) {
        // The argument order must match OfPackage's constructor: id, name, code, price, type,
        // areaID, tvPlatForm, audioChannelsNumber.
        OfPackage entity = new OfPackage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.getInt(offset + 3), // price
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // areaID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // tvPlatForm
            cursor.getInt(offset + 7) // audioChannelsNumber
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OfPackage entity, int offset) {
        // Overwrites an existing instance with the row at offset, using the same column mapping as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setAreaID(cursor.getInt(offset + 5));
        entity.setTvPlatForm(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioChannelsNumber(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OfPackage entity, long rowId) {
        // Writes the generated rowid back into the entity. For example, an OfPackage inserted with
        // a null id that gets rowid 42 leaves here with id 42, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OfPackage entity) {
        // Returns null both for a null entity and for an entity not yet saved, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfPackage entity) {
        // True once the id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
