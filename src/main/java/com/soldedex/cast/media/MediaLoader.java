/*
 * Holds process-wide media caches and starts the background tasks that fill them. The static
 * folder map, image list, track and video lists, and album and artist maps are written by
 * ImageLoadTask, TrackLoadTask and VideoLoadTask. They are read back through the getters and
 * callbacks. While a cache is non-empty, its loader answers from it instead of scanning again. A
 * lazily built singleton holds the projections, album art base URI, parent id and creator name
 * that the tasks read, plus path helpers.
 */
package com.soldedex.cast.media;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import com.soldedex.cast.ui.model.Album;
import com.soldedex.cast.ui.model.Artist;
import com.soldedex.cast.ui.model.Image;
import com.soldedex.cast.ui.model.ImageFolder;
import com.soldedex.cast.ui.model.Track;
import com.soldedex.cast.ui.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;

public class MediaLoader {
    //used cache

    static HashMap<String, ImageFolder> folders = new HashMap<>();
    static ArrayList<Image> images = new ArrayList<>();
    static ArrayList<Track> tracks = new ArrayList<>();
    static ArrayList<Video> videos = new ArrayList<>();
    static HashMap<Long, Album> albumsById = new HashMap<>();

    static HashMap<Integer, Artist> artistsById = new HashMap<>();



    private static MediaLoader instance = null;

    public final String logTag = "MediaProvider";
    String albumArtUri = "content://media/external/audio/albumart";
    /**
     * Set to 4 in the constructor and stamped as parent id on every scanned image.
     */
    int imageParentId;
    String defaultName;
    /**
     * Each column ImageLoadTask reads by name must be listed here, or getColumnIndexOrThrow throws
     * and ends the scan.
     */
    final String[] imageProjection;
    final String[] thumbProjection;


    private MediaLoader()
    {
        imageParentId = 3 + 1;
        imageProjection = new String[] {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DESCRIPTION
        };

        thumbProjection = new String[] {
                MediaStore.Images.Thumbnails.DATA,
                MediaStore.Images.Thumbnails.KIND
        };

        defaultName = "unkown";
    }

    public static MediaLoader getInstance()
    {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both passed the first from each building one.
        if(instance == null)
        {
            synchronized (MediaLoader.class)
            {
                if(instance == null)
                {
                    instance = new MediaLoader();
                }
            }
        }

        return instance;
    }

    public static HashMap<String,ImageFolder> getFolders()
    {
        return folders;
    }

    public static ArrayList<Image> getImages()
    {
        return images;
    }



    @NeedsPermission("android.permission.READ_EXTERNAL_STORAGE")
    public void loadImages(final Context context, final String filter, final LoadCallback listener)
    {
        // A non-empty folder map is answered at once on the caller's thread and the filter is
        // ignored, so images keeps the filter of the scan that filled the map.
        if(!folders.isEmpty()) {
            if(listener != null)
                listener.onLoaded(folders);
        } else {
            synchronized (this) {
                // The lock covers only creating and queuing the task; a second task queued behind
                // the first finds the filled cache and returns it.
                new ImageLoadTask(this, context, filter, listener).execute();
            }
        }
    }

    final ArrayList<Image> filterImages(String filter)
    {
        ArrayList<Image> filteredImages = new ArrayList<Image>();
        if(!folders.isEmpty()) {
            Iterator iter = folders.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry pair = (Map.Entry) iter.next();
                // Plain substring test on the folder path: DCIM matches /sdcard/DCIM/Camera, and
                // an empty filter matches every folder. filter must not be null, since contains
                // throws on null.
                if(((String)pair.getKey()).contains(filter)) {
                    ImageFolder folder = (ImageFolder)pair.getValue();
                    // Folders come in HashMap iteration order, which is undefined; inside each
                    // folder, images keep scan order.
                    filteredImages.addAll(folder.images);
                }
            }

            return filteredImages;
        }

        return filteredImages;
    }

    public void loadTracks(final Context context, final TrackListCallback listener) {
        final String[] trackProjection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
        };

        // The cache is used only when it holds tracks and a listener is given; otherwise a
        // TrackLoadTask is queued.
        if(!tracks.isEmpty() && listener != null) {
            listener.onTracksLoaded(tracks);
        } else {
            synchronized (this) {
                Log.e("zjz", "fetchAllSongs:----------synchronized" );
                new TrackLoadTask(this, context, trackProjection, listener).execute();
            }
        }
    }

    @NeedsPermission("android.permission.READ_EXTERNAL_STORAGE")
    public void loadVideos(final Context context, final VideoListCallback listener) {
        final String[] videoProjection = new String[] {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.ARTIST,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DESCRIPTION,
        };

        if(!videos.isEmpty()) {
            if(listener != null) {
                listener.onVideosLoaded(videos);
            }
        } else {
            // Queued without a lock; with an empty cache, the scan runs even when the listener is
            // null.
            new VideoLoadTask(this, context, videoProjection, listener).execute();
        }
    }

    final String getParentPath(String filePath) {
        // Works on the path string only, so the file need not exist; a path with no parent gives
        // null.
        File file = new File(filePath);
        return file.getParent();
    }

    final String getFileName(String filePath) {
        File file = new File(filePath);
        return file.getName();
    }

    final boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public interface LoadCallback {
        void onLoaded(Object data);
    }

    public interface TrackListCallback {
        void onTracksLoaded(ArrayList<Track> tracks);
    }

    public interface VideoListCallback {
        void onVideosLoaded(ArrayList<Video> videos);
    }
}
