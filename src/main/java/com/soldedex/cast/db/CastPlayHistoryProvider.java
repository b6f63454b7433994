/*
 * Exposes one SQLite table, play_history, through the ContentProvider interface so other
 * components can insert, query, update and delete rows via a ContentResolver. Each operation
 * matches the incoming Uri against URI_MATCHER, where only the single registered authority and
 * path map to MATCH_ALL_FLAG. The inner PlayHistoryOpenHelper creates the table in play_history.db
 * the first time the database is opened. onCreate must run before any operation, because it builds
 * the helper that every method reads from. Of the four operations, only insert notifies content
 * observers.
 */
package com.soldedex.cast.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class CastPlayHistoryProvider extends ContentProvider {
    String TAG = this.getClass().getSimpleName();
    private PlayHistoryOpenHelper dbHelper;

    /**
     * Shared by all instances; a Uri whose authority and path differ from the pair registered in
     * the static block matches UriMatcher.NO_MATCH (-1).
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    public static final int MATCH_ALL_FLAG = 0;

    static {
        URI_MATCHER.addURI("com.soldedex.cast.db.CastPlayHistoryProvider", "play_history", MATCH_ALL_FLAG);
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file is opened lazily by the first
        // getWritableDatabase call in an operation.
        dbHelper = new PlayHistoryOpenHelper(getContext());
        return false;
    }

    @Override
    public String getType(Uri uri) {
        // A matched Uri yields an empty type string, and any other Uri throws
        // IllegalArgumentException.
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL_FLAG:
                return "";
            default:
                throw new IllegalArgumentException("UNKNOWN URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The match is computed here for logging and again for the switch below.
        Log.i(TAG, "insert uri = " + uri.getPath() + " flag = " + URI_MATCHER.match(uri));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri resUri = null;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL_FLAG:
                // SQLiteDatabase.insert returns -1 when the row cannot be written, for example
                // when a not-null column is missing, so the returned Uri then ends in /-1 and
                // observers are still notified.
                long rowId = db.insert("play_history", null, values);
                // Appends the new row id to the request Uri, e.g. row 5 turns .../play_history
                // into .../play_history/5; an unmatched Uri skips the insert and returns null.
                resUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(resUri, null);
                break;
        }
        return resUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        Log.i(TAG, "query uri = " + uri.getPath());
        // An unmatched Uri leaves cursor null, so the caller receives null rather than an
        // exception; groupBy and having are always null.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL_FLAG:
                cursor = db.query("play_history", projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // -1 is returned for an unmatched Uri, which keeps it apart from a matched update that
        // touched 0 rows.
        int rows = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL_FLAG:
                rows = db.update("play_history", values, selection, selectionArgs);
                break;
            default:
                break;
        }
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL_FLAG:
                // A null selection makes SQLiteDatabase.delete remove every row of the table.
                rows = db.delete("play_history", selection, selectionArgs);
                break;
            default:
                break;
        }
        return rows;
    }


    /**
     * Declares the schema at version 1 for play_history.db.
     */
    class PlayHistoryOpenHelper extends SQLiteOpenHelper {

        public PlayHistoryOpenHelper(Context context) {
            super(context, "play_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // The name, res_uri, image_uri, album and artist columns are not null, so an insert
            // lacking any of them fails, while the four integer columns may stay null.
            sqLiteDatabase.execSQL("create table play_history ( id integer primary key autoincrement , name text not null , res_uri text not null , image_uri text not null , album text not null , artist text not null , last_play_time integer , position integer , duration integer ,size integer  ) ");
        }

        /**
         * Does nothing, so raising the version in the constructor would leave an existing table
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }
}
