/*
 * Scans MediaStore video rows in the background, sorted by title. Each row whose file exists on
 * disk, and whose path MediaFileTypes accepts as video, is appended to MediaLoader's static video
 * list. When the scan ends, the listener gets that shared list on the main thread.
 */
package com.soldedex.cast.media;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.soldedex.cast.ui.model.Video;
import com.soldedex.cast.util.MediaFileTypes;

class VideoLoadTask extends AsyncTask<Void, Void, Void> {
    final MediaLoader owner;
    final MediaLoader.VideoListCallback listener;
    final Context context;
    final String[] projection;

    VideoLoadTask(MediaLoader owner, Context context, String[] videoProjection, MediaLoader.VideoListCallback listener){
        this.owner = owner;
        this.context = context;
        this.projection = videoProjection;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A scan queued before an earlier one filled the cache takes the cache, as loadVideos does.
        if (!MediaLoader.videos.isEmpty()) {
            return null;
        }
        // This query applies the projection, so every column read below must appear in the list
        // that MediaLoader.loadVideos builds.
        Cursor cursor = MediaQueries.queryVideo(context, projection, MediaStore.Video.Media.TITLE);

        try {
            while (cursor != null && cursor.moveToNext()) {
                Video video = new Video();
                video.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                video.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                video.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                video.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                video.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                video.resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                video.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                video.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                video.description = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DESCRIPTION));

                Log.i(owner.logTag, "uri = " + video.path + " mimetype = " + video.mimeType + " title = " + video.title + " thumbpath = " + video.thumbPath + " duration = " + video.duration);

                // The file existence check runs first and the type test second; a row must pass
                // both, and rows skipped here were still logged.
                if (owner.fileExists(video.path) && MediaFileTypes.isVideoFile(video.path)) {
                    MediaLoader.videos.add(video);
                }
            }
        } catch (Exception e) {
            // A failing row stops the loop; videos added before it stay cached, and the listener
            // still receives the list.
            Log.i(owner.logTag, String.valueOf(e.getMessage()), e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            listener.onVideosLoaded(MediaLoader.videos);
        }
    }
}
