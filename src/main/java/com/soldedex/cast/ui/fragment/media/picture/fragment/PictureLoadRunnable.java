/*
 * Starts the Glide load of one picture into a pager page, then inserts the page's view into the
 * container. The runnable holds the adapter, URL and views captured when the page was built. The
 * PictureLoadListener it attaches reads the image view and progress bar back from those fields.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

class PictureLoadRunnable implements Runnable {
    final PicturePlayerFragment.PictureAdapter owner;
    final String url;
    final ImageView imageView;
    final ProgressBar progressBar;
    final ViewGroup container;
    final View placeholderView;

    PictureLoadRunnable(PicturePlayerFragment.PictureAdapter owner, String url,
                        ImageView imageView, ProgressBar progressBar, ViewGroup container, View placeholderView) {
        this.owner = owner;
        this.url = url;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.container = container;
        this.placeholderView = placeholderView;
    }

    @Override
    public void run() {
        Glide.with(owner.fragment)
                .load(url)
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .override(owner.fragment.viewPager.getWidth(), owner.fragment.viewPager.getHeight()))
                .listener(new PictureLoadListener(this))
                .into(imageView);
        // Index 0 puts the placeholder view behind any children the container already has.
        container.addView(placeholderView, 0);
    }
}
