/*
 * Receives the loader's folder map and rebuilds the fragment's item list from it, sorted by
 * ImageFolderComparator. It then gives the sorted folders to the adapter and shows the loader's
 * images with that list.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import com.soldedex.cast.media.MediaLoader;

import java.util.Collections;
import java.util.HashMap;

class PictureShowBottomDataCallback implements MediaLoader.LoadCallback {
    final PictureShowBottomFragment fragment;

    PictureShowBottomDataCallback(PictureShowBottomFragment f) {
        this.fragment = f;
    }

    @Override
    public void onLoaded(Object data) {
        // Clearing first stops results from an earlier load from being added twice.
        fragment.items.clear();
        fragment.items.addAll(fragment.toList(
                (HashMap) data));
        Collections.sort(fragment.items,
                new ImageFolderComparator(this));

        fragment.adapter.setFolders(fragment.items);
        fragment.showImages(MediaLoader.getInstance()
                        .getImages(),
                fragment.items);
    }
}
