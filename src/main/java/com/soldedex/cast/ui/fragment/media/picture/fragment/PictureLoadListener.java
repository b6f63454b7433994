/*
 * Glide listener for one pager image that hides its runnable's progress bar when the load ends,
 * whether it succeeds or fails; on failure it also shows a default background.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.soldedex.cast.R;

class PictureLoadListener implements RequestListener{
    final PictureLoadRunnable parent;

    PictureLoadListener(PictureLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                   boolean isFirstResource) {
        // The resource is cast to Drawable to match the image view target the request loads into.
        return hideProgressBar((Drawable) resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Failure swaps in the default background so the page isn't left blank.
        parent.imageView.setImageResource(R.drawable.picture_default_bg);
        parent.progressBar.setVisibility(View.GONE);
        // Returning true stops Glide from replacing the default background set above.
        return true;
    }

    public boolean hideProgressBar(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        parent.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide put the loaded drawable into the image view as usual.
        return false;
    }
}
