/*
 * Fills the standings table in TablesFragment from a list of group stages. On success it flattens
 * every stage's team rankings into the fragment's tables list, builds a new adapter with the
 * header view and shows the list. On failure it hides the progress bar and, for integer error
 * codes, shows a network state or asks the selected fragment to check the login.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.SelectedFragment;
import com.soldedex.cast.video.adapter.TablesAdapter;
import com.soldedex.cast.video.api.ResultCallback;
import com.soldedex.cast.video.bean.SportGroupStage;
import com.soldedex.cast.video.bean.TeamRankings;

import java.util.List;

class TablesDataCallback implements ResultCallback {
    final TablesFragment fragment;

    TablesDataCallback(final TablesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final Object o) {
        this.fragment.progressBar.setVisibility(View.GONE);
        // Codes 0 and 1 hide the list and call showNetworkState with true and false respectively.
        // Code 2 triggers a login check. Other codes and non-Integer errors only hide the progress
        // bar.
        if (o instanceof Integer) {
            switch ((int)o) {
                default: {
                    break;
                }
                case 0: {
                    this.fragment.showNetworkState(true);
                    this.fragment.recyclerView.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    this.fragment.showNetworkState(false);
                    this.fragment.recyclerView.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    // This requires the fragment to be attached and a SelectedFragment to be
                    // registered under this exact tag.
                    final SelectedFragment selectedFragment = (SelectedFragment)this.fragment.getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:2131820848:0");
                    selectedFragment.checkLogin();
                    break;
                }
            }
        }
    }

    @Override
    public void onSuccess(final Object o) {
        final List<SportGroupStage> list = (List<SportGroupStage>)o;
        // Clearing first makes each load replace the table rather than append to it; e.g. two
        // stages with 4 rankings each give 8 rows.
        this.fragment.tables.clear();
        for (final SportGroupStage sportGroupStage : list) {
            for (final TeamRankings teamRankings : sportGroupStage.getTeamRankings()) {
                this.fragment.tables.add(teamRankings);
            }
        }
        // A fresh adapter is built on every load, so the header view is added to each new adapter.
        this.fragment.adapter = new TablesAdapter(R.layout.adapter_tables_item, this.fragment.tables);
        this.fragment.adapter.addHeaderView(this.fragment.headerView);
        this.fragment.recyclerView.setAdapter(this.fragment.adapter);
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.disconnectLayout.setVisibility(View.GONE);
        this.fragment.recyclerView.setVisibility(View.VISIBLE);
    }
}
