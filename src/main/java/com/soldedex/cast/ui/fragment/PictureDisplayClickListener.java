/*
 * Click handler for the captured-picture screen. The share button shares the fragment's image
 * path. The back button pops and removes the fragment, then clears Glide's memory cache.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

import com.bumptech.glide.Glide;
import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.FragmentNavigator;

class PictureDisplayClickListener implements View.OnClickListener {
    final CapturePictureDisplayFragment fragment;

    PictureDisplayClickListener(CapturePictureDisplayFragment capturePictureDisplayFragment) {
        fragment = capturePictureDisplayFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_img) {
            fragment.shareImage(fragment.getActivity(), fragment.imagePath);
        } else if (v.getId() == R.id.iv_back) {
            ((MainActivity) fragment.getActivity()).popFragment();
            FragmentNavigator.removeFragment(fragment.getActivity(), fragment);
            // Glide requires clearMemory on the main thread, which is where click callbacks run.
            Glide.get(fragment.getActivity()).clearMemory();
        }
    }
}
