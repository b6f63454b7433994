/*
 * Handles taps on the folder list by opening the tapped folder's pictures in a
 * PictureShowTopFragment over the main container. A tap takes the folder at that position from the
 * folder fragment's list and passes its image list and name as arguments under the keys the
 * picture fragment receives. The fragment is added to the back stack, so Back returns to the
 * folders. Touch events are not consumed, and check events are ignored.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.media.picture.listener.ItemEventListener;
import com.soldedex.cast.ui.model.ImageFolder;

class PictureFolderListener implements ItemEventListener {
    final PictureFolderFragment folderFragment;

    PictureFolderListener(PictureFolderFragment folderFragment) {
        this.folderFragment = folderFragment;
    }

    @Override
    public boolean onItemTouch(View view, MotionEvent event, RecyclerView.ViewHolder vh, int pos) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder vh, int pos) {
        FragmentManager fm = folderFragment.getActivity()
                .getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An instance already registered under this tag is reused and given the new arguments;
        // otherwise a fresh fragment is built.
        Fragment imageFragment = fm.findFragmentByTag("PictureShowTopFragment");
        if (imageFragment == null) {
            imageFragment = new PictureShowTopFragment();
        }

        Bundle args = new Bundle();
        ImageFolder folder = (ImageFolder) folderFragment.folders.get(pos);
        args.putParcelableArrayList("IMAGE_DATA",
                folder.images);
        args.putString("IMAGE_FOLDER_NAME", folder
                .name);
        imageFragment.setArguments(args);

        ft.add(R.id.mainContain, imageFragment);
        // Adding rather than replacing keeps the folder list underneath, and the back-stack entry
        // lets Back pop the picture fragment off it.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onItemCheck(View view, boolean checked, RecyclerView.ViewHolder vh, int pos) {
    }
}
