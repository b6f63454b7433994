/*
 * Handles the advert-materials response for SportsFragment. On success it keeps only entries whose
 * link contains SoccerMatchActivity, rebuilds the banner pager from their images and binds the dot
 * indicator to it. On failure it swaps the banner for an empty image.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.epg.adapter.AdvertAdapter;
import com.soldedex.cast.epg.bean.AdMaterials;
import com.soldedex.cast.video.api.ResultCallback;

class AdvertCallback implements ResultCallback {
    final SportsFragment fragment;

    AdvertCallback(SportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        AdMaterials advertMaterials = (AdMaterials) result;
        // Both lists are cleared and then filled in pairs, so index i of imageUrls and of
        // bannerTitles describes the same entry, and LeagueSelectListener reads bannerTitles by
        // banner position.
        fragment.imageUrls.clear();
        fragment.bannerTitles.clear();
        for (AdMaterials.DataBean dataBean : advertMaterials.getData()) {
            if (dataBean.getLink().contains("SoccerMatchActivity")) {
                fragment.imageUrls.add(dataBean.getMaterials());
                fragment.bannerTitles.add(dataBean.getLink());
            }
        }
        AdvertAdapter advertAdapter = new AdvertAdapter(fragment.getActivity(), fragment.imageUrls);
        advertAdapter.setOnAdvertListener(fragment.bannerListener);
        fragment.loopViewPager.setAdapter(advertAdapter);
        fragment.circleIndicator.setViewPager(fragment.loopViewPager); //绑定小圆点与loopViewPager;
        fragment.loopViewPager.resetLoop();
    }

    @Override
    public void onError(Object result) {
        fragment.emptyImage.setVisibility(View.VISIBLE);
        fragment.loopViewPager.setVisibility(View.GONE);
        fragment.circleIndicator.setVisibility(View.GONE);
    }
}
