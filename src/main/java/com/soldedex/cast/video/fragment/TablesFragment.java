/*
 * Shows a league's standings table under a MaterialViewPager header, loading it the first time the
 * page becomes visible. loadTables clears the tables list, shows the progress bar and asks
 * VideoPresenter for the league's group stages through a TablesDataCallback. After the first load,
 * each LeagueEvent from the default EventBus switches leagueId, hides the list and disconnect
 * layout, removes the adapter's header views and loads again. A restored connection or a tap on
 * the retry view reloads only while the list is hidden and the disconnect layout is shown.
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
import com.soldedex.cast.video.adapter.TablesAdapter;
import com.soldedex.cast.video.api.VideoPresenter;
import com.soldedex.cast.video.bean.LeagueEvent;
import com.soldedex.cast.video.bean.TeamRankings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TablesFragment extends NetFragment {
    private static final String TAG = TablesFragment.class.getSimpleName();
    RecyclerView recyclerView;
    TablesAdapter adapter;
    View headerView;
    private int leagueId;

    List<TeamRankings> tables = new ArrayList<>();

    /**
     * It is set to false on the first visible call; until then, league events are ignored.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments must be present; a missing leagueId key gives 0.
        leagueId = getArguments().getInt("leagueId");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports_tables_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the first time the page is shown does it load; later hints just pass through to
        // super.
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            onFirstVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_sports_tables);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new
                MaterialViewPagerHeaderDecorator());
        // With a null parent, the root layout parameters in the header XML are not applied to the
        // inflated view.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.tables_header, null);
    }

    private void onFirstVisible() {
        loadTables();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeagueEvent(LeagueEvent event)
    {
        if (event != null && !firstLoad) {
            leagueId = event.getLeagueId();
            disconnectLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // adapter may still be null here, and header removal is then skipped.
            if (adapter != null) {
                adapter.removeAllHeaderView();
            }
            loadTables();
        }
    }

    private void loadTables() {
        progressBar.setVisibility(View.VISIBLE);
        // The list is emptied before the request is sent, so no old rows remain while it is
        // pending.
        tables.clear();
        new VideoPresenter().loadSportGroupStages(String.valueOf(leagueId), new TablesDataCallback(this));
    }

    private void refreshIfConnected() {
        boolean empty = recyclerView.getVisibility() == View.GONE;
        if (empty && disconnectLayout.getVisibility() == View.VISIBLE) {
            disconnectLayout.setVisibility(View.GONE);
            String token = StarApplication.getInstance().getToken();
            // An empty token hides the disconnect layout without loading, and firstLoad is left as
            // it is.
            if (!"".equals(token)) {
                onFirstVisible();
            }
        }
    }

    @Override
    public void onConnected() {
        refreshIfConnected();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytv_net_dialog:
                boolean isNetConnected = ApkUtils.isNetworkAvailable(getActivity());
                // Without a network, NetFragment's onClick handles the tap; otherwise the
                // reconnect check runs.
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
