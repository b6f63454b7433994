/*
 * On each a_ call, sets hasMore on the fragment. Only when the application token is non-empty does
 * it reload the channel categories and the channel list, and it re-requests the area config when
 * the first advert entry is empty.
 */
package com.soldedex.cast.epg.fragment;

import com.soldedex.cast.application.StarApplication;

class GuideRefreshListener implements com.scwang.smartrefresh.layout.d.c {
    final GuideFragment fragment;

    GuideRefreshListener(GuideFragment guideFragment) {
        this.fragment = guideFragment;
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h layout) {
        this.fragment.hasMore = true;
        if (!"".equals(StarApplication.getInstance().getToken())) {
            // get(0) requires adImageUrls to hold at least one entry; an empty list throws
            // IndexOutOfBoundsException.
            if (this.fragment.adImageUrls.get(0).equals("")) {
                this.fragment.headerLoaded = false;
                this.fragment.requestAreaConfig();
            }
            // listLoaded is cleared here, and GuideDataCallback sets it back to true on a result
            // or a failure.
            this.fragment.listLoaded = false;
            this.fragment.loadChannelCategories();
            this.fragment.loadChannelList(false);
        }
    }
}
