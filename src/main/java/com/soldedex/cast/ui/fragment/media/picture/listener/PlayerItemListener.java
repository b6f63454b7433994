/*
 * Handles events from the player's thumbnail list: a click moves the fragment's ViewPager, while
 * touch and check events are ignored. The fragment is held weakly, so this listener does not keep
 * it alive, and clicks after it is collected do nothing.
 */
package com.soldedex.cast.ui.fragment.media.picture.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.ui.fragment.media.picture.fragment.PicturePlayerFragment;
import com.soldedex.cast.ui.model.Image;

import java.lang.ref.WeakReference;

/**
 * Moves the player's pager to the clicked item.
 *
 */

public class PlayerItemListener implements ItemEventListener {

    private WeakReference<PicturePlayerFragment> fragmentRef;
    private Image[] images;

    public PlayerItemListener(PicturePlayerFragment fragment, Image[] images) {
        this.images = images;
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public boolean onItemTouch(View view, MotionEvent event, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the touch unconsumed, so the row's click listener still fires.
        return false;
    }


    @Override
    public void onItemCheck(View view, boolean isChecked, RecyclerView.ViewHolder holder, int position) {


    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        PicturePlayerFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // The adapter position is used unchanged as the page index, so the third thumbnail
            // (position 2) opens page 2.
            fragment.getViewPager().setCurrentItem(position);
        }
    }
}
