/*
 * Handles the folder map from the media loader: its values are appended to the fragment's folder
 * list, the whole list is re-sorted newest first with FolderEntryComparator, and the adapter is
 * told to redraw.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.ui.model.ImageFolder;

import java.util.Collections;
import java.util.HashMap;

class FolderLoadListener implements MediaLoader.LoadCallback {

    final PictureFolderFragment fragment;

    FolderLoadListener(PictureFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Object data) {
        HashMap<String, ImageFolder> folders = (HashMap<String, ImageFolder>) data;
        // Appending keeps any folders already in the list, and the sort that follows orders old
        // and new entries together.
        fragment.folders.addAll(fragment.toList(folders));
        Collections.sort(fragment.folders, new FolderEntryComparator(this));
        fragment.adapter.notifyDataSetChanged();
    }

}
