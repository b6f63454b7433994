/*
 * Turns an advert-materials response into the advert state of a GuideFragment. It fills two
 * parallel lists: the materials go into adImageUrls and the links into imageUrls, so index i of
 * each describes the same entry. AdvertClickListener relies on that pairing when it looks a link
 * up by position. The number of kept entries then decides which advert view is shown.
 */
package com.soldedex.cast.epg.fragment;

import android.util.Log;

import com.soldedex.cast.epg.bean.AdMaterials;
import com.soldedex.cast.update.callback.HttpCallback;

class AdMaterialsCallback extends HttpCallback<AdMaterials> {
    final GuideFragment fragment;

    AdMaterialsCallback(GuideFragment guideFragment) {
        this.fragment = guideFragment;
    }

    @Override
    public void onSuccess(int statusCode, AdMaterials response) {
        // Both lists are cleared first, so a repeated response replaces the old entries instead of
        // adding to them; a null or empty data list leaves them empty.
        fragment.adImageUrls.clear();
        fragment.imageUrls.clear();
        if (response.getData() != null && response.getData().size() > 0) {
            for (AdMaterials.DataBean next : response.getData()) {
                // Entries whose link does not contain "SoccerMatchActivity" are dropped, and
                // getLink must not return null here.
                if (next.getLink().contains("SoccerMatchActivity")) {
                    Log.i("GuideFragment", "onSuccess: " + next.toString());
                    fragment.adImageUrls.add(next.getMaterials());
                    fragment.imageUrls.add(next.getLink());
                }
            }
        }
        // Zero kept entries fall back to the default advert and pass code 0 to clearTokenOnError,
        // one entry shows a single banner, and two or more show the pager.
        if (fragment.adImageUrls.size() == 0) {
            fragment.showDefaultAdvert();
            fragment.clearTokenOnError(0, true);
        } else if (fragment.adImageUrls.size() == 1) {
            // advertsShown enables clicks in AdvertClickListener. Here it is set only when at
            // least one banner is shown.
            fragment.advertsShown = true;
            fragment.showAdvertBanner();
        } else {
            fragment.advertsShown = true;
            fragment.showBannerPager();
        }
    }

    @Override
    public void onFailure(int statusCode, String error) {
        // On failure hasMore is cleared and the default advert is shown, and the real status code
        // is passed on.
        fragment.hasMore = false;
        fragment.showDefaultAdvert();
        fragment.clearTokenOnError(statusCode, false);
    }
}
