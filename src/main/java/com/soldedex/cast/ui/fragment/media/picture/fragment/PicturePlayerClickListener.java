/*
 * Click listener that turns the player fragment's slideshow on or off through toggleSlideshow on
 * every click.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.view.View;

class PicturePlayerClickListener implements View.OnClickListener {
    final PicturePlayerFragment fragment;

    PicturePlayerClickListener(PicturePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleSlideshow();
    }
}
