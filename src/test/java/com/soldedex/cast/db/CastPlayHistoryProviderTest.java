/*
 * Exercises the play-history provider only through the application's ContentResolver, so every
 * call is routed by the URI's authority and path. One test inserts two songs, updates the first by
 * id, reads both sorted by name and deletes the second by name. The other test checks that a row
 * missing a NOT NULL column comes back with id -1. It also checks that a path other than
 * play_history gets null from insert and query and -1 from update and delete.
 */
package com.soldedex.cast.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The play history through a ContentResolver on the provider's authority. */
@RunWith(RobolectricTestRunner.class)
public class CastPlayHistoryProviderTest {
    /**
     * Content URI of the play_history table; the second test builds a URI with the same authority
     * and a different last segment to reach the unserved path.
     */
    private static final Uri HISTORY = Uri.parse("content://com.soldedex.cast.db.CastPlayHistoryProvider/play_history");

    /**
     * Builds a complete row for every column the table takes, with res_uri derived from the name:
     * "one" gives a path ending in Music/one.mp3. Position is the only numeric column.
     */
    private static ContentValues song(String name, int position) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("res_uri", "file:///sdcard/Music/" + name + ".mp3");
        v.put("image_uri", "");
        v.put("album", "Album");
        v.put("artist", "Artist");
        v.put("position", position);
        return v;
    }

    @Test
    public void insertQueryUpdateDelete() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // parseId reads the last path segment of the returned URI; a positive value means the row
        // was stored.
        Uri first = resolver.insert(HISTORY, song("one", 0));
        long id = ContentUris.parseId(first);
        assertTrue(id > 0);
        resolver.insert(HISTORY, song("two", 5));

        // The selection "id = ?" with the first row's id matches exactly one row, and the update
        // moves its position from 0 to 42.
        assertEquals(1, resolver.update(HISTORY, song("one", 42), "id = ?", new String[] {String.valueOf(id)}));
        // Sorting by name puts "one" before "two", so the first cursor row is the updated one and
        // column 1 holds its new position.
        try (Cursor c = resolver.query(HISTORY, new String[] {"name", "position"}, null, null, "name")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("one", c.getString(0));
            assertEquals(42, c.getInt(1));
        }
        // Only "two" matches the name, so the unfiltered query afterwards must count one row.
        assertEquals(1, resolver.delete(HISTORY, "name = ?", new String[] {"two"}));
        try (Cursor c = resolver.query(HISTORY, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void rejectedRowsAndOtherPaths() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues noArtist = song("three", 0);
        noArtist.remove("artist");
        // A NOT NULL column missing: SQLite refuses the row, the uri ends in -1.
        assertEquals(-1, ContentUris.parseId(resolver.insert(HISTORY, noArtist)));
        Uri other = Uri.parse("content://com.soldedex.cast.db.CastPlayHistoryProvider/other");
        assertNull(resolver.insert(other, song("four", 0)));
        assertNull(resolver.query(other, null, null, null, null));
        // Update and delete give -1 here rather than 0, which tells the unserved path apart from a
        // served one that changed no rows.
        assertEquals(-1, resolver.update(other, song("four", 1), null, null));
        assertEquals(-1, resolver.delete(other, null, null));
    }
}
