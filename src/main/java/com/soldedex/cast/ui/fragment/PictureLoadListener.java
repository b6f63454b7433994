/*
 * Glide request listener for the captured picture. It hides the progress bar when loading ends,
 * whether it succeeds or fails. On failure it shows a default background in place of Glide's own
 * error handling.
 */
package com.soldedex.cast.ui.fragment;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.soldedex.cast.R;

class PictureLoadListener implements RequestListener {
    final ProgressBar progressBar;
    final ImageView imageView;
    final CapturePictureDisplayFragment fragment;

    PictureLoadListener(CapturePictureDisplayFragment capturePictureDisplayFragment, ProgressBar progressBar, ImageView imageView) {
        fragment = capturePictureDisplayFragment;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        imageView.setImageResource(R.drawable.picture_default_bg);//加载图片失败时，设置默认背景
        progressBar.setVisibility(View.GONE);
        // Returning true tells Glide the failure is handled, so Glide does not apply its own error
        // drawable to the target.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast assumes the request loads a Drawable; another resource type throws
        // ClassCastException.
        return onImageReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }

    public boolean onImageReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        // Returning false lets Glide put the drawable into the target as usual.
        return false;
    }

}
