/*
 * Scans every MediaStore audio row in the background, sorted by title key, into MediaLoader's
 * static caches. These are the track list plus album and artist maps keyed by their MediaStore
 * ids. Rows whose path MediaFileTypes does not accept as audio are skipped before grouping. Each
 * kept track is added to the list, then to its album, then to its artist. When the scan ends, the
 * listener gets the shared track list on the main thread.
 */
package com.soldedex.cast.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.soldedex.cast.ui.model.Album;
import com.soldedex.cast.ui.model.Artist;
import com.soldedex.cast.ui.model.Track;
import com.soldedex.cast.util.MediaFileTypes;
import com.soldedex.cast.util.SegmentJoiner;

class TrackLoadTask extends AsyncTask<Void, Void, Void> {
    final MediaLoader owner;
    final MediaLoader.TrackListCallback listener;
    final Context context;
    final String[] projection;

    TrackLoadTask(MediaLoader owner, Context context, String[] trackProjection, MediaLoader.TrackListCallback listener){
        this.owner = owner;
        this.context = context;
        this.projection = trackProjection;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A scan queued before an earlier one filled the cache takes the cache, as loadTracks does.
        if (!MediaLoader.tracks.isEmpty() && listener != null) {
            return null;
        }
        // Columns are looked up by name, so each name read below must exist in the returned
        // cursor, or getColumnIndexOrThrow ends the scan.
        Cursor cursor = MediaQueries.queryAudio(context, projection, MediaStore.Audio.Media.TITLE_KEY);

        try {
            while (cursor != null && cursor.moveToNext()) {
                Track track = new Track();
                track.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                track.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                track.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
                track.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                track.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                track.albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                track.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                track.artistId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
                track.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                track.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                Uri sArtworkUri = Uri.parse(owner.albumArtUri);
                Uri uri = ContentUris.withAppendedId(sArtworkUri, track.albumId);
                track.albumArt = uri.getPath();

                Log.i(owner.logTag, "uri = " + track.path + " mimetype = " + track.mimeType +
                        " title = " + track.title + " album = " + track.album + " artist = " + track.artist +
                        " duration = " + track.duration + " size = " + track.size + " album uri = " + track.albumArt);

                // The audio test comes after logging and before grouping, so rejected rows are
                // logged but enter no cache.
                if (MediaFileTypes.isAudioFile(track.path)) {
                    MediaLoader.tracks.add(track);
                } else {
                    continue;
                }

                // To albums
                if (!MediaLoader.albumsById.containsKey(track.albumId)) {
                    Album album = new Album();
                    album.title = track.album;
                    album.cover = track.albumArt;
                    album.tracks.add(track);
                    // year is used as a per-album counter here, rising once per track added; an
                    // album with three scanned tracks ends three above its starting value.
                    album.year++;

                    MediaLoader.albumsById.put(track.albumId, album);
                } else {
                    MediaLoader.albumsById.get(track.albumId).tracks.add(track);
                    MediaLoader.albumsById.get(track.albumId).year++;
                }

                // To artists
                if (!MediaLoader.artistsById.containsKey(track.artistId)) {
                    // An artist's first track sets its name, sort key and description (that
                    // track's album art path); later tracks only add to tracks and trackCount.
                    Artist artist = new Artist();
                    artist.name = track.artist;
                    artist.sortKey = SegmentJoiner.segmentToText(track.artist);
                    artist.description = track.albumArt;
                    artist.tracks.add(track);
                    artist.trackCount++;

                    MediaLoader.artistsById.put(track.artistId, artist);
                } else {
                    MediaLoader.artistsById.get(track.artistId).tracks.add(track);
                    MediaLoader.artistsById.get(track.artistId).trackCount++;
                }
            }
        } catch (Exception e) {
            // A row error ends the loop; tracks, albums and artists already added stay cached, and
            // the listener is still called.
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
            // Passes the shared static list itself, so later changes to the cache show through it.
            listener.onTracksLoaded(MediaLoader.tracks);
            Log.e("zjz", "onLoadingComplete: ------2" );
        }
    }
}
