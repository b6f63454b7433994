package com.soldedex.cast.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import permissions.dispatcher.NeedsPermission;

/**
 * Wrappers over ContentResolver.query on external storage with no selection, so all rows come
 * back. The returned cursor may be null, and the caller closes it.
 */
public class MediaQueries {

    /**
     * Query MediaStore for audio; the projection is not applied, all columns are returned
     *
     * @param context Activity
     * @param sortOrder Order string
     * @return Cursor
     */
    public static Cursor queryAudio(Context context, String[] trackProjection, String sortOrder) {
        String selection = null; // null for all. 
        String[] selectionArgs = null;
        // A null projection returns every column, so any column the caller looks up with
        // getColumnIndexOrThrow is present.
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, selection, selectionArgs, sortOrder);
    }

    /**
     * Query MediaStore for video
     *
     * @param context Activity
     * @param sortOrder Order String
     */
    public static Cursor queryVideo(Context context, String[] projection, String sortOrder) {
        String selection = null; // null for all. 
        String[] selectionArgs = null;
        // The projection limits columns. Every column the caller reads must be listed, or
        // getColumnIndexOrThrow throws.
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Query MediaStore for image
     *
     * @param context Activity
     * @param sortOrder Order String
     * @return Cursor
     */
    @NeedsPermission("android.permission.READ_EXTERNAL_STORAGE")
    public static Cursor queryImage(Context context, String[] projection, String sortOrder) {
        String selection = null; // null for all.
        String[] selectionArgs = null;
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);
    }
}
