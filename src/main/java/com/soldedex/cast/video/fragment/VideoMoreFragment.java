/*
 * Shows the videos of one section in a two-column grid with load-more paging. The section id,
 * title and request type come from the arguments. onCreateView reads them, builds the views and
 * sends the first request, and VideoMoreRefreshListener asks for later pages through loadMoreData.
 * Every reply goes to the VideoMoreDataCallback made in the constructor, and showEmptyState swaps
 * the grid for an empty or offline message.
 */
package com.soldedex.cast.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dl7.player.widgets.MyTextView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingButtonFragment;
import com.soldedex.cast.util.NetworkUtil;
import com.soldedex.cast.video.adapter.VideoMoreAdapter;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.listener.StarVideoDetailOpener;
import com.soldedex.cast.video.api.ResultCallback;
import com.soldedex.cast.video.api.VideoPresenter;

import java.util.ArrayList;
import java.util.List;

public class VideoMoreFragment extends FloatingButtonFragment {
    private static final String TAG = VideoMoreFragment.class.getSimpleName();
    /**
     * 显示的recyclerView的
     */
    List<StarVideo> videos = new ArrayList<>();
    VideoMoreAdapter adapter;
    ResultCallback callback;
    StarVideoDetailOpener videoOpener;
    TwinklingRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * 当前显示，数据总数计数
     */
    int offset = 0;
    /**
     * Pixel size of the dp4 dimension, set in readArguments; the int cast drops any fraction.
     */
    int padding;
    private int sectionId;
    private String videoTypeName;
    private TextView titleText;
    private View backButton;
    private VideoPresenter requester;
    private RelativeLayout disconnectLayout;
    protected MyTextView statusText;
    private MyTextView retryText;
    /**
     * true selects loadSectionChildren and false selects loadVideoPage; it stays true only when
     * there are no arguments.
     */
    private boolean isVideoMore = true;

    public VideoMoreFragment() {
        // The callback is created once here, so every request this fragment sends reports to the
        // same VideoMoreDataCallback.
        callback = new VideoMoreDataCallback(VideoMoreFragment.this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).addFragmentCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_more_layout, container, false);
        // Arguments have to be read before initViews, which sets the title from videoTypeName, and
        // before loadFirstData, which sends sectionId.
        readArguments(savedInstanceState);
        initViews(view);
        loadFirstData();
        return view;
    }

    private void readArguments(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With arguments present but no isVideoMore key, Bundle.getBoolean gives false, so paging
        // uses loadVideoPage; a missing sectionId gives 0.
        if (bundle != null) {
            sectionId = bundle.getInt("sectionId");
            videoTypeName = bundle.getString("videoTypeName");
            isVideoMore = bundle.getBoolean("isVideoMore");
        }

        padding = (int) getActivity().getResources().getDimension(R.dimen.dp4);
    }

    private void initViews(View view) {
        View includeView = view.findViewById(R.id.video_more_fragment_include);
        backButton = includeView.findViewById(R.id.backButton_nav);
        backButton.setOnClickListener(this);
        titleText = (TextView) includeView.findViewById(R.id.text_title);
        titleText.setText(videoTypeName);

        progressBar = (ProgressBar) view.findViewById(R.id.load_progressBar);

        disconnectLayout = (RelativeLayout) view.findViewById(R.id.rl_disconnect_net);
        statusText = (MyTextView) view.findViewById(R.id.tv_status_title);
        retryText = (MyTextView) view.findViewById(R.id.mytv_net_dialog);
        retryText.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_video_more);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        videoOpener = new StarVideoDetailOpener(getActivity());
        adapter = new VideoMoreAdapter(getActivity(), videos, videoOpener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new com.soldedex.cast.video.fragment.VideoMoreItemDecoration(VideoMoreFragment.this));

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setBottomView(new LoadingView(getActivity()));
        refreshLayout.setOnRefreshListener(new VideoMoreRefreshListener(VideoMoreFragment.this));
    }

    private void loadFirstData() {
        // A retry calls this again without resetting offset, so it re-requests the current offset
        // through a new VideoPresenter.
        progressBar.setVisibility(View.VISIBLE);
        requester = new VideoPresenter();
        Log.i(TAG, "loadFirstData: " + offset);
        requestPage();
    }

    final void loadMoreData() {
        Log.i(TAG, "loadMoreData: " + offset);
        // Offsets go 0, 10, 20 as pages are requested, and offset is raised before the request is
        // sent.
        offset += 10;
        requestPage();
    }

    private void requestPage() {
        if (isVideoMore) {
            requester.loadSectionChildren(String.valueOf(sectionId), String.valueOf(offset), callback);
        } else {
            requester.loadVideoPage(String.valueOf(sectionId), String.valueOf(offset), callback);
        }
    }

    public void showEmptyState(boolean isEmpty) {
        // true shows the nothing-to-show text with retry hidden, and false shows the not-connected
        // text with retry visible; both hide the grid and the progress bar.
        statusText.setText(isEmpty ? R.string.nothing_show : R.string.network_not_connect);
        retryText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        disconnectLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs for every click, including the retry view, before the retry case
        // below.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.mytv_net_dialog:
                // When offline, a network error dialog appears and the disconnect layout stays;
                // when online, the layout is hidden and the first load runs again.
                if (!ApkUtils.isNetworkAvailable(getActivity())) {
                    NetworkUtil.showNetworkErrorDialog(getActivity());
                } else {
                    disconnectLayout.setVisibility(View.GONE);
                    loadFirstData();
                }
                break;
        }
    }
}
