/*
 * Scans the MediaStore image table on a background thread and groups image files by parent
 * directory into MediaLoader's shared static folder map. It then rebuilds MediaLoader.images from
 * those folders using the task's filter. Each row becomes an Image, with its thumbnail path found
 * by a second query. Each folder keeps a count, its image list and a cover taken from its newest
 * image. MediaLoader supplies the projections, path helpers, parent id and creator name. When the
 * scan ends, the listener receives the folder map on the main thread.
 */
package com.soldedex.cast.media;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.soldedex.cast.ui.model.Image;
import com.soldedex.cast.ui.model.ImageFolder;
import com.soldedex.cast.util.MediaFileTypes;

import java.util.HashMap;

class ImageLoadTask extends AsyncTask<Void, Void, HashMap<String, ImageFolder>> {

    final MediaLoader owner;
    final MediaLoader.LoadCallback listener;
    final Context context;
    final String filter;

    ImageLoadTask(MediaLoader owner, Context context, String filter, MediaLoader.LoadCallback listener) {
        this.owner = owner;
        this.context = context;
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    protected HashMap<String, ImageFolder> doInBackground(Void... voids) {
        // A scan queued before an earlier one filled the cache takes the cache, as loadImages does.
        if (!MediaLoader.folders.isEmpty()) {
            return MediaLoader.folders;
        }
        // Rows arrive sorted by bucket display name, so one bucket's images come together; a null
        // cursor leaves the map empty and filtering then yields an empty list.
        Cursor cursor = MediaQueries.queryImage(context, owner.imageProjection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Image image = new Image();
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String uri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    long mediaSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                    Long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                    Long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DESCRIPTION));
                    image.id = id;
                    image.size = mediaSize;
                    image.path = uri;
                    image.title = title;
                    image.dateModified = dateModified;
                    image.dateTaken = dateTaken;
                    image.mimeType = mimeType;

                    // Rows whose path MediaFileTypes rejects are read but dropped, never reaching
                    // a folder.
                    if (MediaFileTypes.isImageFile(image.path)) {
                        // The folder key is the full parent directory path, e.g.
                        // /sdcard/DCIM/Camera for /sdcard/DCIM/Camera/a.jpg.
                        String folder = owner.getParentPath(image.path);
                        String[] args = new String[]{
                                "" + image.id
                        };
                        Cursor thumbCursor = null;
                        try {
                            // The lookup runs once per image. If it throws, or finds no row, the
                            // image is still added with no thumbPath, and the finally block closes
                            // the cursor either way.
                            thumbCursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, owner.thumbProjection, "image_id=?", args, null);
                            if (thumbCursor.moveToFirst()) {
                                image.thumbPath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
                            }
                        } catch (Exception e) {
                            Log.e(owner.logTag, String.valueOf(e.getMessage()), e);
                        } finally {
                            if (thumbCursor != null) {
                                thumbCursor.close();
                            }
                        }
                        image.setItemId("" + image.id);
                        // Always "4", taken from imageParentId.
                        image.setParentId(String.valueOf(owner.imageParentId));
                        image.setCreator(owner.defaultName);
                        image.setTitle(image.title);
                        image.setDescription(description);

                        Log.i(owner.logTag, " title = " + image.title + " uri = " + image.path + " thumbUri = " + image.thumbPath + " folder = " + folder);

                        // A new folder is named after the directory's last path segment, e.g.
                        // Camera, and starts with this image as its cover and a count of 1.
                        if (!MediaLoader.folders.containsKey(folder)) {
                            ImageFolder imageFolder = new ImageFolder();
                            imageFolder.name = owner.getFileName(folder);
                            imageFolder.path = folder;
                            imageFolder.dateModified = dateModified;
                            imageFolder.coverPath = image.path;
                            imageFolder.coverSize = image.size;
                            imageFolder.count++;
                            imageFolder.images.add(image);

                            MediaLoader.folders.put(folder, imageFolder);
                        } else {
                            ImageFolder imageFolder = MediaLoader.folders.get(folder);
                            // The cover follows the newest dateModified, and ties keep the earlier
                            // cover. E.g. a.jpg at 100 opens the folder, b.jpg at 150 replaces the
                            // cover and c.jpg at 150 does not. The folder ends with count 3 and
                            // cover b.jpg.
                            if (dateModified > imageFolder.dateModified) {
                                imageFolder.dateModified = dateModified;
                                imageFolder.coverPath = image.path;
                                imageFolder.coverSize = image.size;
                            }

                            imageFolder.images.add(image);
                            imageFolder.count++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from a row ends the whole loop. Folders filled so far stay cached, and
            // filtering below still runs.
            Log.e(owner.logTag, String.valueOf(e.getMessage()), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }


        // images is rebuilt only after a real scan; the early cache return skips this step.
        MediaLoader.images = owner.filterImages(filter);

        return MediaLoader.folders;
    }

    @Override
    protected void onPostExecute(HashMap<String, ImageFolder> folders) {
        super.onPostExecute(folders);
        if (listener != null) {
            // The listener receives the shared static map itself, the same object doInBackground
            // returned.
            listener.onLoaded(MediaLoader.folders);
        }
    }
}
