/*
 * Shows a league's video sections in a vertical list under a MaterialViewPager header, loading
 * them lazily the first time the page becomes visible to the user. The sections list is handed to
 * a SportVideoMoreOpener and a SportsVideoRootAdapter. loadSections then asks VideoPresenter for
 * the league's sections through a SportVideosCallback. After that first load, each LeagueEvent
 * from the default EventBus switches leagueId, hides the list and the disconnect layout, and
 * requests the sections again. A restored connection or a tap on the retry view reloads only while
 * the list is hidden and the disconnect layout is shown.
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
import com.soldedex.cast.video.adapter.SportsVideoRootAdapter;
import com.soldedex.cast.video.api.VideoPresenter;
import com.soldedex.cast.video.bean.LeagueEvent;
import com.soldedex.cast.video.bean.SportSections;
import com.soldedex.cast.video.listener.ItemClickListener;
import com.soldedex.cast.video.listener.SportVideoMoreOpener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportVideosFragment extends NetFragment {
    private static final String TAG = SportVideosFragment.class.getSimpleName();
    SportsVideoRootAdapter adapter;
    RecyclerView recyclerView;

    List<SportSections> sections = new ArrayList<>();
    private ItemClickListener moreOpener;

    private int leagueId;
    /**
     * This is true until the page is first shown. It triggers the one lazy load and makes
     * onLeagueEvent ignore any event that arrives earlier.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // leagueId starts from the arguments, which must be present; a missing key gives 0.
        leagueId = getArguments().getInt("leagueId");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_video_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Only the first visible call loads; later visibility changes leave the data as it is.
            if (firstLoad) {
                firstLoad = false;
                loadContent();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_video_root);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new
                MaterialViewPagerHeaderDecorator());
        // The same sections list object is passed to both the opener and the adapter.
        moreOpener = new SportVideoMoreOpener(getActivity(), sections);
        adapter = new SportsVideoRootAdapter(getActivity(), sections, moreOpener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void loadContent() {
        loadSections();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeagueEvent(LeagueEvent event)
    {
        // An event that arrives before the first load is dropped whole, so leagueId keeps its
        // argument value and the lazy load uses that value.
        if (event != null && !firstLoad) {
            leagueId = event.getLeagueId();
            recyclerView.setVisibility(View.GONE);
            disconnectLayout.setVisibility(View.GONE);
            loadSections();
        }
    }

    /**
     * 加载体育数据
     */
    private void loadSections() {
        progressBar.setVisibility(View.VISIBLE);
        new VideoPresenter().loadSportSections(String.valueOf(leagueId), new SportVideosCallback(this));
    }

    private void refreshIfConnected() {
        boolean empty = recyclerView.getVisibility() == View.GONE;
        if (empty && disconnectLayout.getVisibility() == View.VISIBLE) {
            disconnectLayout.setVisibility(View.GONE);
            String token = StarApplication.getInstance().getToken();
            // An empty token hides the disconnect layout without loading. loadContent shows the
            // progress bar itself through loadSections.
            if (!"".equals(token)) {
                loadContent();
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
                // Without a network, the tap goes to NetFragment's onClick; with one, the same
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
