/*
 * Loads and shows the match list for one league as a page under a MaterialViewPager header. The
 * league id comes from the fragment arguments at first. Each LeagueEvent posted on the default
 * EventBus then replaces it, shows the progress bar, hides the list and requests matches again
 * through VideoPresenter with a MatchesCallback. A restored connection or a tap on the retry view
 * triggers the same reload, but only while the list is hidden and the disconnect layout is shown.
 */
package com.soldedex.cast.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.ui.fragment.NetFragment;
import com.soldedex.cast.video.api.VideoPresenter;
import com.soldedex.cast.video.bean.LeagueEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchesFragment extends NetFragment {
    private static final String TAG = MatchesFragment.class.getSimpleName();
    RecyclerView recyclerView;

    private int leagueId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null, and a missing leagueId key yields 0. The first request
        // starts here, before any view exists.
        leagueId = getArguments().getInt("leagueId");
        loadMatches();
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.matches_fragment_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_matches);
        recyclerView.addItemDecoration(new
                MaterialViewPagerHeaderDecorator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeagueEvent(LeagueEvent event) {
        if (event != null) {
            // progressBar, which comes from NetFragment, and recyclerView must both exist, so this
            // relies on the view having been created.
            leagueId = event.getLeagueId();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadMatches();
        }
    }

    private void loadMatches() {
        new VideoPresenter().loadLeagueMatches(String.valueOf(leagueId), new MatchesCallback(this));
    }

    @Override
    public void onConnected() {
        refreshIfConnected();
    }

    private void refreshIfConnected() {
        // A GONE list is taken to mean no data is shown; both conditions must hold before anything
        // reloads.
        boolean empty = recyclerView.getVisibility() == View.GONE;
        if (empty && disconnectLayout.getVisibility() == View.VISIBLE) {
            disconnectLayout.setVisibility(View.GONE);
            String token = StarApplication.getInstance().getToken();
            // An empty token hides the disconnect layout but starts no request. A null token does
            // not equal "" and still loads.
            if (!"".equals(token)) {
                progressBar.setVisibility(View.VISIBLE);
                loadMatches();
            }
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytv_net_dialog:
                boolean isNetConnected = ApkUtils.isNetworkAvailable(getActivity());
                // Without a network, NetFragment's onClick handles the tap; otherwise the same
                // check as onConnected runs.
                if (!isNetConnected) super.onClick(v);
                else refreshIfConnected();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // This is paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
