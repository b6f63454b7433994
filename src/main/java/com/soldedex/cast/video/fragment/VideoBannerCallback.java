/*
 * Shows up to two sports banners in VideoPlayFragment. It drops every banner whose target does not
 * contain SoccerMatchActivity. It then loads the first remaining banner into bannerImage and the
 * second into bannerImage2 with Glide, appending each shown target to sportsBanners. Errors are
 * ignored, so the banner views keep their current visibility.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.video.api.ResultCallback;
import com.soldedex.cast.video.bean.VideoBanner;

import java.util.List;

class VideoBannerCallback implements ResultCallback {
    final VideoPlayFragment fragment;

    VideoBannerCallback(final VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final Object o) {
    }

    @Override
    public void onSuccess(final Object o) {
        final List<VideoBanner> list = (List<VideoBanner>)o;
        // Keep only banners that open a soccer match.
        for (int i = 0; i < list.size(); ++i) {
            if (!(list.get(i).getTarget().contains("SoccerMatchActivity"))) {
                list.remove(i);
                i--;
            }
        }
        if (list.size() > 0) {
            // Both branches require the fragment to be attached, since Glide is bound to the
            // activity. Only the first banner also shows the line view.
            if (list.get(0) != null && this.fragment.getActivity() != null) {
                this.fragment.bannerLineView.setVisibility(View.VISIBLE);
                this.fragment.bannerImage.setVisibility(View.VISIBLE);
                final VideoBanner videoBanner = list.get(0);
                // Targets are appended in display order: first banner, then second.
                this.fragment.sportsBanners.add(videoBanner.getTarget());
                Glide.with(this.fragment.getActivity()).load(videoBanner.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.banner_default)).into(this.fragment.bannerImage);
            }
            if (list.size() > 1 && this.fragment.getActivity() != null) {
                this.fragment.bannerImage2.setVisibility(View.VISIBLE);
                final VideoBanner videoBanner2 = list.get(1);
                list.add(videoBanner2);
                this.fragment.sportsBanners.add(videoBanner2.getTarget());
                Glide.with(this.fragment.getActivity()).load(videoBanner2.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.banner_default)).into(this.fragment.bannerImage2);
            }
        }
    }
}
