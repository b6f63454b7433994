/*
 * Shows a two-column grid of videos for one program, with a back button in an included toolbar and
 * registration on MainActivity as an ActivityCheck callback. Each onCreateView reads the programId
 * argument, builds the views, shows the progress bar and asks VideoPresenter for the program's
 * videos through a PrevueCallback, so the request repeats whenever the view is rebuilt. The retry
 * view either shows the network error dialog or hides the disconnect layout and loads again.
 */
package com.soldedex.cast.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingButtonFragment;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.util.NetworkUtil;
import com.soldedex.cast.video.adapter.PrevueMoreAdapter;
import com.soldedex.cast.video.api.VideoPresenter;
import com.soldedex.cast.video.bean.StarVideo;

import java.util.ArrayList;
import java.util.List;

public class PrevueMoreFragment extends FloatingButtonFragment {

    List<StarVideo> items = new ArrayList<>();
    PrevueMoreAdapter adapter;

    RecyclerView recyclerView;
    ProgressBar progressBar;
    RelativeLayout disconnectLayout;
    private TextView titleText;
    private View backButton;
    private VideoPresenter presenter;

    /**
     * This is the spacing in pixels, read from the dp4 dimension in readArguments; getDimension
     * returns a float, which the cast truncates.
     */
    int itemSpacing;
    /**
     * It stays 0 when there are no arguments, so the request is then sent for program "0".
     */
    private int programId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).addFragmentCallback((ActivityCheck) this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_prevue_more_layout, container, false);
        // Order matters. readArguments sets programId and presenter, and initViews creates
        // progressBar; loadVideos needs all of them.
        readArguments(savedInstanceState);
        initViews(root);
        loadVideos();
        return root;
    }

    private void readArguments(Bundle bundle) {
        Bundle args = getArguments();
        if (args != null) {
            programId = args.getInt("programId");
        }
        // getActivity() is non-null here because readArguments runs inside onCreateView, while the
        // fragment is attached.
        itemSpacing = (int) getActivity().getResources().getDimension(R.dimen.dp4);
        presenter = new VideoPresenter();
    }

    private void initViews(View root) {
        View includedToolbar = root.findViewById(R.id.prevue_more_fragment_include);
        backButton = includedToolbar.findViewById(R.id.backButton_nav);
        backButton.setOnClickListener(this);
        titleText = (TextView) includedToolbar.findViewById(R.id.text_title);
        titleText.setText(getResources().getString(R.string.video_prevue_more_title));

        progressBar = (ProgressBar) root.findViewById(R.id.load_progressBar);
        disconnectLayout = (RelativeLayout) root.findViewById(R.id.rl_disconnect_net);
        recyclerView = (RecyclerView) root.findViewById(R.id.rcv_prevue_more);
        // Two spans per row, so videos are laid out in pairs.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new PrevueItemDecoration(this));
    }

    private void loadVideos() {
        progressBar.setVisibility(View.VISIBLE);
        // programId + "" gives the decimal form; for example, 15 becomes "15".
        requestVideos(programId + "");
    }

    private void requestVideos(String programId) {
        presenter.loadStarVideos(programId, new PrevueCallback(this));
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the retry case below is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mytv_net_dialog:
                // Unlike the league pages, this reload does not check the application token.
                boolean isNetConnected = ApkUtils.isNetworkAvailable(getActivity());
                if (!isNetConnected) {
                    NetworkUtil.showNetworkErrorDialog(getActivity());
                    break;
                } else {
                    disconnectLayout.setVisibility(View.GONE);
                    loadVideos();
                    break;
                }
            default:
                break;
        }
    }
}
