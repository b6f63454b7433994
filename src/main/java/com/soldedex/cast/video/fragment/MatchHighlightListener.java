/*
 * Opens the video player for a match's recommended video when the highlights label in a match row
 * is tapped; taps on other child views are ignored.
 */
package com.soldedex.cast.video.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldedex.cast.R;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.video.bean.StarMatch;

import java.util.List;

class MatchHighlightListener implements BaseQuickAdapter.OnItemChildClickListener {
    final MatchesCallback owner;
    final List matches;

    MatchHighlightListener(MatchesCallback owner, List matches) {
        this.owner = owner;
        this.matches = matches;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_highlights:
                // The match comes from the list that MatchesCallback passed in, which is the same
                // list its adapter shows, so the position lines up with the tapped row.
                int videoId = ((StarMatch) matches.get(position)).getRecommend_vod_id();
                Bundle bundle = new Bundle();
                bundle.putInt("videoId", videoId);
                FragmentNavigator.enterVideoPlayFragment(owner.matchesFragment.getActivity(), bundle);
                break;

            default:
                break;
        }
    }
}
