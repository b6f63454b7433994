/*
 * Connects the refresh layout's callbacks to VideoFragment: b loads the next page of sections,
 * while a is left empty and triggers no reload.
 */
package com.soldedex.cast.video.fragment;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

class VideoRefreshListener extends RefreshListenerAdapter
{
    final VideoFragment fragment;
    
    VideoRefreshListener(final VideoFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void a(final TwinklingRefreshLayout twinklingRefreshLayout) {
    }
    
    @Override
    public void b(final TwinklingRefreshLayout twinklingRefreshLayout) {
        this.fragment.loadNextPage();
    }
}
