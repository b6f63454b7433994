/*
 * Opens the picture player when a grid row is clicked. It drops the empty-path header entry from
 * the list and shifts the position to match. It then packs the images and position into arguments
 * for a new PicturePlayerFragment, which is added to R.id.mainContain on the back stack. Touch and
 * check events are ignored.
 */
package com.soldedex.cast.ui.fragment.media.picture.listener;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.media.picture.fragment.PicturePlayerFragment;
import com.soldedex.cast.ui.model.Image;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PreviewItemListener implements ItemEventListener {

    /**
     * Held weakly. When a click arrives it must refer to a FragmentActivity.
     */
    private WeakReference<Context> contextRef;
    private ArrayList<Image> images;

    public PreviewItemListener(Context context, ArrayList<Image> images) {
        this.images = images;
        this.contextRef = new WeakReference<>(context);
    }


    @Override
    public boolean onItemTouch(View view, MotionEvent event, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

        List<Image> imageList = images;
        // Example: with a header, clicking grid position 3 gives position 2 within the list of
        // real images.
        if (images.get(0).path.equals("")) {
            imageList = images.subList(1, images.size());
            position--;
        }

        // FRAGMENT TRANSACTION
        String CLASS_NAME = PicturePlayerFragment.class.getSimpleName();
        FragmentManager manager = ((FragmentActivity) contextRef.get()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(CLASS_NAME);
        // The player is only added when it is not already showing. A fragment found by tag that is
        // hidden or paused is replaced by a new one with new arguments.
        if (fragment == null || !fragment.isVisible() || !fragment.isResumed()) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
            fragment = new PicturePlayerFragment();
            Image[] outImages = new Image[imageList.size()];
            Bundle bundle = new Bundle();
            // The player reads these arguments under the keys IMAGE_POSITION, IMAGE_DATA and
            // AUTO_PUSH.
            bundle.putInt("IMAGE_POSITION", position);
            bundle.putParcelableArray("IMAGE_DATA", imageList.toArray(outImages));
            bundle.putBoolean("AUTO_PUSH", false);
            fragment.setArguments(bundle);
            // Pressing back reverses this transaction and removes the player.
            transaction.addToBackStack(null);
            transaction.add(R.id.mainContain, fragment, CLASS_NAME).commit();
        }
    }

    @Override
    public void onItemCheck(View view, boolean isChecked, RecyclerView.ViewHolder holder, int position) {
    }
}
