/*
 * Connects the refresh layout's callbacks to VideoMoreFragment: b asks the fragment to load more
 * data, while a is empty and leaves the list unchanged.
 */
package com.soldedex.cast.video.fragment;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

class VideoMoreRefreshListener extends RefreshListenerAdapter
{
    final VideoMoreFragment fragment;
    
    VideoMoreRefreshListener(final VideoMoreFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void a(final TwinklingRefreshLayout twinklingRefreshLayout) {
    }
    
    @Override
    public void b(final TwinklingRefreshLayout twinklingRefreshLayout) {
        this.fragment.loadMoreData();
    }
}
