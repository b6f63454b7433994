/*
 * Completes a deferred scroll for TabLayoutFragment: on any scroll-state change, if scrollPending
 * is set, it is cleared and scrollToItem is called again with pendingPosition.
 */
package com.soldedex.cast.epg.fragment;

import android.support.v7.widget.RecyclerView;

class TabScrollListener extends RecyclerView.OnScrollListener {
    final TabLayoutFragment fragment;

    TabScrollListener(TabLayoutFragment tabLayoutFragment) {
        this.fragment = tabLayoutFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (this.fragment.scrollPending) {
            // The flag is cleared before the call, so that scrollToItem can set it again if the
            // target is still below the laid-out rows, and the retry then repeats on the next
            // state change.
            this.fragment.scrollPending = false;
            this.fragment.scrollToItem(this.fragment.recyclerView, this.fragment.pendingPosition);
        }
    }
}
