/*
 * Registers itself with Robolectric under the "media" authority, so app code that queries
 * MediaStore URIs reads rows a test added. install clears all rows, so calling it after add would
 * discard them. add writes a zero-filled file of the requested size to external storage and
 * appends a row with _id, _data, _size and title, plus any extra column pairs. query returns those
 * rows through a MatrixCursor; insert, update, delete and getType return null or 0 and change
 * nothing.
 */
package com.soldedex.cast.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Test helper: MediaStore's provider ("media") holding the rows a test adds for files it writes to shared storage. */
public class MediaStoreRows extends ContentProvider {
    /**
     * Static, so rows added by the test are seen by the provider instance Robolectric creates.
     * Keyed by table path such as "images" or "images/thumbnails", in insertion order.
     */
    private static final Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();

    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
    }

    /** Writes a file of the given size under shared storage and adds its row to the table ("audio", "video", "images"). */
    public static File add(String table, String name, int bytes, Object... columns) throws Exception {
        // Creates missing parent directories, then writes bytes zeros so the file's length on disk
        // equals the _size column.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        List<Map<String, Object>> table0 = rows.computeIfAbsent(table, k -> new ArrayList<>());
        // _id counts from 1 within each table: the third row added to "audio" gets _id 3.
        row.put("_id", table0.size() + 1);
        row.put("_data", file.getPath());
        row.put("_size", bytes);
        row.put("title", file.getName());
        // columns alternates names and values, and a name equal to one of the four set above
        // replaces that value. An odd count throws ArrayIndexOutOfBoundsException on the last
        // name.
        for (int i = 0; i < columns.length; i += 2) {
            row.put((String) columns[i], columns[i + 1]);
        }
        table0.add(row);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // ".../images/media" reads table "images"; ".../images/thumbnails" its own (empty) table
        String table = uri.getPathSegments().get(1);
        if (!"media".equals(uri.getPathSegments().get(2))) {
            table += "/" + uri.getPathSegments().get(2);
        }
        // An unknown table gives an empty cursor rather than null.
        List<Map<String, Object>> list = rows.getOrDefault(table, new ArrayList<>());
        if (projection == null) {
            // With no projection the columns are the first row's keys, so a column only later rows
            // have is left out. An empty table gives a lone _id column.
            projection = list.isEmpty() ? new String[]{"_id"} : list.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection, arguments and sort order are ignored: every row is returned in the order
        // added. A column a row lacks reads as null.
        for (Map<String, Object> row : list) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
