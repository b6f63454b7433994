/*
 * Lists local videos and hands the base class the handler, DLNA callback, adapter and ids that it
 * uses to play the chosen item, and shows a seek bar with elapsed and total time. onCreateView
 * wires the list, adapter and progress view, then checks storage permission and starts the scan;
 * VideoListListener fills the list when the results arrive. DLNA callbacks, the local end event
 * and seek drags all post to the shared VideoHandler, which updates the bar and the play icon.
 * lastProgress, pendingProgress and seekDirection are shared with VideoHandler, which uses them
 * after a user seek to decide whether a reported position may move the bar.
 */
package com.soldedex.cast.ui.fragment.media.video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.holder.IdHolder;
import com.soldedex.cast.holder.LocalMediaEndEvent;
import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.ui.fragment.media.BaseFragmentAudio;
import com.soldedex.cast.ui.fragment.media.MediaItemFactory;
import com.soldedex.cast.ui.fragment.media.MediaListAdapter;
import com.soldedex.cast.ui.fragment.media.VideoItemFactory;
import com.soldedex.cast.ui.fragment.view.ProgressView;
import com.soldedex.cast.ui.fragment.view.ProgressWithTime;
import com.soldedex.cast.ui.model.Video;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.mutilscreen.dlna.PlaybackCallback;

import java.util.ArrayList;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseFragmentAudio implements View.OnClickListener, ProgressView.ProgressListener {

    ListView videoListView;
    ProgressBar loadingBar;
    LinearLayout emptyLayout;
    private MyTextView tipText;
    ProgressWithTime progressWithTime;

    /**
     * Stays null until the first scan result, which VideoListListener stores sorted by title.
     * Durations are read from it using the adapter's selected position.
     */
    ArrayList<Video> videos = null;

    /**
     * Fraction of the duration that the bar last accepted; VideoHandler updates it when it applies
     * a report.
     */
    double lastProgress = 0.0;
    /**
     * Fraction the user last dragged to; VideoHandler ignores reports until the renderer reaches
     * it.
     */
    double pendingProgress = 0.0;
    int seekDirection = 0;  // 0 is default, 1 fast forward, -1 fast rewind

    /**
     * Shared by both listeners and returned from createHandler, so every UI update for this screen
     * passes through VideoHandler.
     */
    Handler handler = new VideoHandler(this);

    private MediaLoader.VideoListCallback scanListener = new VideoListListener(this);

    // 当接收到push结果
    private PlaybackCallback pushListener = new DlnaPushListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.movie_fragment_layout, container, false);

        loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingProgressBar_app);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.movice_layout_nothing);
        videoListView = (ListView) rootView.findViewById(R.id.videoList);
        tipText = (MyTextView) rootView.findViewById(R.id.tv_movie);

        progressWithTime = (ProgressWithTime) rootView.findViewById(R.id.prpgress_with_time);
        progressWithTime.getProgressView().setProgressChanged(this);
        progressWithTime.getPlay().setOnClickListener(this);

        // A blank footer of height R.dimen.dp100 adds space after the last row, and its divider is
        // turned off.
        View view = new View(getActivity());
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp100)));
        videoListView.addFooterView(view);
        videoListView.setFooterDividersEnabled(false);

        // The adapter is attached while still empty; VideoListListener fills it when the scan
        // returns.
        videoListView.setAdapter(adapter);
        videoListView.setOnItemClickListener(this);

        // The permission check runs only after the views are bound, because its denied branch
        // changes loadingBar, emptyLayout and tipText.
        checkPermission();
        StarApplication.getInstance().sendScreenView("Video Push Mode");
        return rootView;
    }

    @Override
    protected MediaItemFactory createMediaProvider() {
        return new VideoItemFactory();
    }

    @Override
    protected MediaListAdapter createAdapter() {
        return new VideoAdapter(getActivity(), this);
    }

    /**
     * 检查读取存储设备的权限
     */
    public void checkPermission(){
        // Runtime permissions exist only from API 23. Below that, storage access is granted at
        // install, so the scan starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkReadStatus = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkReadStatus == PackageManager.PERMISSION_GRANTED) {
                Log.i("permission", "VideoFragment have permission");
                startScan();
            } else {
                Log.i("permission", "VideoFragment not have permission");
                // Without permission no scan starts. The loading bar is swapped for the empty
                // layout with a restart hint only if it is still showing.
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    loadingBar.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    tipText.setText(getString(R.string.no_permission) + "\n" + getString(R.string.notify_restart));
                }
            }
        } else {
            startScan();
        }
    }

    public void startScan() {
        MediaLoader.getInstance().loadVideos(getActivity(), scanListener);
    }

    /**
     * This fragment uses media type 2. Switching to another type while this adapter is active
     * stops the player and hides the bar; in every other case the bar is zeroed and left as it is.
     */
    @Override
    public void EventPlayTypeListener(IdHolder idHolder) {
        super.EventPlayTypeListener(idHolder);
        if (idHolder.getId() != 2 && getAdapter().isActive()) {
            notifyPlayerStopped(false);
            resetProgress(true);
        }else {
            resetProgress(false);
        }
    }

    @Override
    protected Handler createHandler() {
        return handler;
    }

    @Override
    protected int getMediaType() {
        return 2;
    }

    @Override
    protected PlaybackCallback createDlnaCallback() {
        return pushListener;
    }

    @Override
    protected int getRendererId() {
        return 2;
    }

    /**
     * Every stop also zeroes and hides the progress bar.
     */
    @Override
    public void notifyPlayerStopped(boolean userReset) {
        super.notifyPlayerStopped(userReset);
        resetProgress(true);
    }

    @Override
    public void onProgressChanged(double progress) {
        // A drag beyond lastProgress counts as a forward seek; an equal or smaller value counts as
        // a rewind. VideoHandler uses this with pendingProgress to hold the bar until reports
        // catch up.
        if (progress > lastProgress) {
            seekDirection = 1;
        } else {
            seekDirection = -1;
        }
        pendingProgress = progress;
        // The item's duration times progress; e.g. duration 120000 and progress 0.5 gives 60000 here and 59000
        // for the shown time.
        seekPlayback(ResourceUtil.formatDurationFull((long) (videos.get(adapter.getSelectedPosition()).duration * progress)));

        // Posted as 101 so the current-time label changes at once, before the renderer reports the
        // new position.
        String time = ResourceUtil.formatDurationFull((long) (videos.get(adapter.getSelectedPosition()).duration * progress - 1000));
        Message message = new Message();
        message.what = 101;
        message.obj = time;
        handler.sendMessage(message);
    }

    /**
     * Zeroes both labels and the bar and clears all seek state, so the next report of type 24 is
     * judged as having no seek pending.
     */
    final void resetProgress(boolean hide) {
        if (hide) {
            progressWithTime.setVisibility(View.GONE);
        }
        progressWithTime.setCurrentTime("00:00:00");
        progressWithTime.setSumTime("00:00:00");
        progressWithTime.setProgress(0.0);
        lastProgress = 0.0;
        pendingProgress = 0.0;
        seekDirection = 0;
    }

    /**
     * The bar's play state always changes here, but the icon changes only when show is true.
     * Messages 102 and 103 pass true, while a tap passes false.
     */
    final void setPlaying(boolean show) {
        progressWithTime.setPlayState(true);
        if (show) {
            progressWithTime.getPlay().setImageResource(R.mipmap.progress_play);
        }
    }

    final void setPaused(boolean show) {
        progressWithTime.setPlayState(false);
        if (show) {
            progressWithTime.getPlay().setImageResource(R.mipmap.progress_pause);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.progress_play:
                // A tap reads the bar's own play state, flips it, then sends the pause or resume
                // command.
                if (progressWithTime.getPlayState()) {
                    setPaused(false);
                    pausePlayback();
                } else {
                    setPlaying(false);
                    resumePlayback();
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalMediaEndEvent(LocalMediaEndEvent event) {
        // The end of local playback is handled like a DLNA stop: after 500 ms, message 25 hides
        // the bar and stops the player.
        if (event != null) {
            handler.sendEmptyMessageDelayed(25, 500);
        }
    }

    /**
     * VideoListListener sorts the scanned videos by title with this raw comparator, which casts
     * each element to Video.
     */
    class VideoComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return compareByName((Video) a, (Video) b);
        }


        public int compareByName(Video a, Video b) {
            // Null on either side compares as equal; otherwise title is compared ignoring case.
            return (a != null && b != null) ? a.title.compareToIgnoreCase(b.title) : 0;
        }

    }
}
