/*
 * Shows the paged home video sections in a vertical list that loads more items at the bottom. The
 * first page loads once the view exists, the network is up and the application token is non-empty.
 * Later pages come from VideoRefreshListener through loadNextPage, and each page reply goes to a
 * new VideoDataCallback. Login and country events on EventBus restart loading, while a reconnect
 * or the retry button reloads only after the disconnected state was shown.
 */
package com.soldedex.cast.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.holder.CountryUpdate;
import com.soldedex.cast.net.LoginEvent;
import com.soldedex.cast.ui.fragment.NetFragment;
import com.soldedex.cast.video.adapter.VideoRootAdapter;
import com.soldedex.cast.video.bean.SectionsData;
import com.soldedex.cast.video.listener.ItemClickListener;
import com.soldedex.cast.video.listener.VideoMoreOpener;
import com.soldedex.cast.video.api.VideoPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends NetFragment {

    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    VideoRootAdapter adapter;
    /**
     * The same object is handed to both the adapter and VideoMoreOpener, so it has to be changed
     * in place, never replaced.
     */
    List<SectionsData> sections = new ArrayList<>();
    private VideoPresenter presenter;
    private boolean pendingFirstLoad = true;
    private ItemClickListener itemClickListener;

    /**
     * Page number sent with each request, starting at 1; loadNextPage raises it, and only
     * onCountryEvent resets it.
     */
    int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        Log.i("VideoFragment", "onCreate: ");
        // The registration check keeps a repeated onCreate from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("VideoFragment", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_video_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a network, isNetworkReady also switches to the disconnected layout, and that
        // layout is what later lets reloadIfConnected run.
        if (isNetworkReady() && !"".equals(StarApplication.getInstance().getToken())) {
            loadData();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && pendingFirstLoad) {

            pendingFirstLoad = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private boolean isNetworkReady() {
        boolean isnetworkReady = false;
        // Views change only when the disconnect layout is hidden, so repeated checks while offline
        // leave the screen as it is.
        if (!ApkUtils.isNetworkAvailable(getActivity())) {
            if (disconnectLayout.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                disconnectLayout.setVisibility(View.VISIBLE);
            }
        } else {
            isnetworkReady = true;
        }
        return isnetworkReady;
    }

    private void initViews(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_video_root);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new VideoItemDecoration(VideoFragment.this));
        itemClickListener = new VideoMoreOpener(getActivity(), sections);
        adapter = new VideoRootAdapter(getActivity(), sections, itemClickListener);
        recyclerView.setAdapter(adapter);

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Pull-down refresh is off, so the layout serves only to load more items at the bottom.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setBottomView(new LoadingView(getActivity()));
        refreshLayout.setOnRefreshListener(new VideoRefreshListener(VideoFragment.this));
    }

    private void loadData() {
        // Each load creates a new VideoPresenter, so loadNextPage and requestSections depend on
        // loadData having run at least once.
        progressBar.setVisibility(View.VISIBLE);
        presenter = new VideoPresenter();
        requestSections();
    }

    final void loadNextPage() {
        page++;
        requestSections();
    }

    private void requestSections() {
        Log.i("VideoFragment", "requestSections: " + page);
        // The page number is sent as a string together with a fixed "10", and each reply is
        // handled by a new VideoDataCallback for this fragment.
        presenter.loadHomeSections(String.valueOf(page), "10", new VideoDataCallback(this));
    }

    private void reloadIfConnected() {
        // Reloads only from the disconnected state set by isNetworkReady, so a reconnect while the
        // list is on screen does nothing. Without a token, the disconnect layout is still hidden
        // but nothing loads.
        if (recyclerView.getVisibility() == View.GONE && disconnectLayout.getVisibility() == View.VISIBLE) {
            disconnectLayout.setVisibility(View.GONE);
            if (!"".equals(StarApplication.getInstance().getToken())) {
                Log.i("VideoFragment", "setUserVisibleHint: loadData");
                loadData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {

        Log.i("VideoFragment", "onLoginEvent: " + loginEvent.isLoggedIn());
        // Only a logged-in event reloads, and it requests the current page, because page is not
        // reset here.
        if (loginEvent != null && loginEvent.isLoggedIn()) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountryEvent(CountryUpdate countryUpdate) {
        if (countryUpdate != null) {
            // Sections from the old country are dropped before reloading from its first page. The
            // list stays hidden while the new data loads.
            sections.clear();
            page = 1;
            disconnectLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConnected() {
        reloadIfConnected();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytv_net_dialog:
                // When offline, the click goes to super.onClick; when online, it reloads through
                // reloadIfConnected.
                if (!ApkUtils.isNetworkAvailable(getActivity())) {
                    super.onClick(v);
                } else {
                    reloadIfConnected();
                }
                break;

        }
    }
}
