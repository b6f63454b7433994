/*
 * Fills the MatchesFragment list from a match-list response and scrolls near the first upcoming
 * match. On failure it maps an integer error code to a network state or to a login check.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.ui.fragment.SelectedFragment;
import com.soldedex.cast.video.adapter.MatchesAdapter;
import com.soldedex.cast.video.bean.StarMatch;
import com.soldedex.cast.video.api.ResultCallback;

import java.util.List;

class MatchesCallback implements ResultCallback {
    final MatchesFragment matchesFragment;

    MatchesCallback(MatchesFragment matchesFragment) {
        this.matchesFragment = matchesFragment;
    }

    @Override
    public void onSuccess(Object result) {
        matchesFragment.progressBar.setVisibility(View.GONE);
        matchesFragment.recyclerView.setVisibility(View.VISIBLE);

        final List<StarMatch> starMatches = (List<StarMatch>) result;
        MatchesAdapter adapter = new MatchesAdapter(starMatches);
        adapter.setOnItemChildClickListener(new MatchHighlightListener(this, starMatches));

        matchesFragment.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Scans in list order for the first match whose start time is not earlier than
        // System.currentTimeMillis(). For example, if that match is at index 7, the list scrolls
        // to position 4; if no match qualifies, no scroll is made.
        for (int i = 0; i < starMatches.size(); i++) {
            if (starMatches.get(i).getMatch_start_time() >= System.currentTimeMillis()) {
                /**
                 *  提前显示三项
                 */
                matchesFragment.recyclerView.scrollToPosition(i - 3);
                break;
            }
        }
    }

    @Override
    public void onError(Object result) {
        matchesFragment.progressBar.setVisibility(View.GONE);
        // Codes 0 and 1 pass true and false to showNetworkState. Code 2 finds the fragment under a
        // fixed tag, casts it to SelectedFragment and calls checkLogin. Any other code, or a
        // result that is not an Integer, only hides the progress bar.
        if (result instanceof Integer) {
            int code = (Integer) result;
            switch (code) {
                case 0:
                    matchesFragment.showNetworkState(true);
                    break;

                case 1:
                    matchesFragment.showNetworkState(false);
                    break;

                case 2:
                    ((SelectedFragment) matchesFragment.getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:2131820848:0"))
                            .checkLogin();
                    break;
            }
        }

    }

}
