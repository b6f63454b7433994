/*
 * Keeps the on-screen cast control bar in step with the DLNA session and sends user actions to
 * CastManager. bind must run first to supply the views; show then subscribes to EventBus
 * Measurement events and network changes, and hide drops both and resets the bar. Measurement
 * events update the play button, progress and time, or end playback. Bar clicks, seek-bar changes
 * and network loss go the other way, to CastManager or to onPlaybackEnded, which hides the bar,
 * clears the current video, stops the renderer and shows a toast.
 */
package com.soldedex.cast.video.control;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.apps.broadcast.NetworkConnectChangedReceiver;
import com.soldedex.cast.holder.Measurement;
import com.soldedex.cast.ui.fragment.view.VideoControlBar;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.video.bean.PlayVideo;
import com.soldedex.cast.video.listener.VideoCallback;
import com.soldedex.cast.video.util.CastErrorCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoControlBarManager implements NetworkConnectChangedReceiver.NetworkStateListener, VideoCallback {

    /**
     * The context from the first getInstance call; later callers' contexts are ignored. It must be
     * an Activity for openFullScreen, which casts it.
     */
    private Context context;
    private static VideoControlBarManager instance;
    CastManager castManager = CastManager.getInstance();
    VideoControlBar controlBar;
    private FrameLayout controlLayout;
    private FrameLayout loadingView;

    private NetworkConnectChangedReceiver networkReceiver;

    /**
     * Lets show and hide register and unregister the network receiver in pairs, however often they
     * are called.
     */
    private boolean receiverRegistered = false;


    private VideoControlBarManager(Context context) {
        this.context = context;
    }


    public static VideoControlBarManager getInstance(Context context) {
        if (instance == null) {
            // Double-checked creation under the class lock so concurrent first calls build one
            // instance.
            synchronized (VideoControlBarManager.class) {
                if (instance == null) {
                    instance = new VideoControlBarManager(context);
                }
            }
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCastCallBackEvent(Measurement event) {
        if (event != null) {
            // 0: playing, 1: paused, 2: progress, 3: stopped
            switch (event.getCount()) {
                case 0:
                    controlBar.setPlayPauseBtnSelected(true);
                    break;
                case 1:
                    controlBar.setPlayPauseBtnSelected(false);
                    break;
                case 2:
                    // Size is taken as seconds, so total is in milliseconds: a 120 s video gives
                    // 120000, and a reported 30000 ms sets the progress to 0.25.
                    int total = StarApplication.getInstance()
                            .getCurrentVideo().getSize() * 1000;
                    long current = (long) event.getRatio();
                    String progressTime = ResourceUtil.formatDurationFull(current);
                    controlBar.setProgress(((double) current) / total);
                    updateTime(progressTime + "/" + ResourceUtil.formatDurationFull(total));
                    break;
                case 3:
                    // For event 3 the ratio is a CastErrorCode, which picks the toast.
                    onPlaybackEnded((int) event.getRatio());
                    break;
            }
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkConnectChangedReceiver();
        // Each call creates a new receiver, which unregisterNetworkReceiver later removes; the
        // flag keeps show from registering a second one.
        context.registerReceiver(networkReceiver, filter);
        networkReceiver.setNetworkStateListener(this);
        receiverRegistered = true;
    }

    private void unregisterNetworkReceiver() {
        context.unregisterReceiver(networkReceiver);
        receiverRegistered = false;
    }

    public void bind(VideoControlBar controlBar, FrameLayout controlLayout, FrameLayout loadingView) {
        this.controlBar = controlBar;
        this.controlLayout = controlLayout;
        this.loadingView = loadingView;
        this.loadingView.setOnClickListener(new HideBarClickListener(this));
        this.controlBar.setViewOnClickListener(this);
        // The bar starts in the playing state, then hide below resets title, time and progress and
        // slides everything out.
        this.controlBar.setPlayPauseBtnSelected(true);

        hide("", "00:00/00:00", 0);
    }

    public void show(String title, String time, double progress) {

        // Registration is checked first because EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (!receiverRegistered) {
            registerNetworkReceiver();
        }
        if (controlBar != null) {
            controlBar.setVideoTitle(title);
            controlBar.setVideoTime(time);
            controlBar.setProgress(progress);
            controlBar.setVisibility(View.VISIBLE);
        }

    }

    public void hide(String title, String time, double progress) {
        // Only a bar that is not already gone is torn down, so repeated hides do not unregister
        // again.
        if (controlBar.getVisibility() != View.GONE) {
            EventBus.getDefault().unregister(this);
            if (receiverRegistered) unregisterNetworkReceiver();
            if (controlBar != null) {
                controlBar.setVisibility(View.GONE);
                controlBar.setVideoTitle(title);
                controlBar.setVideoTime(time);
                controlBar.setProgress(progress);
                // Both the bar and the control layout slide out over 10 ms, effectively at once.
                controlBar.slideControlBar(false, 10);
                slideControls(false, 10);
            }
        }
    }


    /**
     * When isShow is true the target translationY is 0; otherwise it is the dp326 dimension. The
     * duration is in milliseconds.
     */
    public void slideControls(boolean isShow, long duration) {
        // getDimension returns pixels, truncated here to an int.
        int translationY = isShow ? 0 : (int) context.getResources().getDimension(R.dimen.dp326);
        // The animation starts on its own on the next frame without an explicit start call.
        ViewCompat.animate(controlLayout).translationY(translationY).setDuration(duration);
    }

    public void updateTime(String time) {
        controlBar.setVideoTime(time);
    }

    @Override
    public void onConnected() {

    }

    private void openFullScreen() {//打开播放界面
        PlayVideo video = StarApplication.getInstance().getCurrentVideo();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        FragmentNavigator.enterVideoPlayFragment(((Activity) context), bundle);
    }

    @Override
    public void onDisconnected() {//网络断开
        onPlaybackEnded(CastErrorCode.NETWORK_NOT_STABLE);
    }


    /**
     * Shared end path for renderer end or failure, the exit button and network loss; the toast
     * depends on the error code, and codes other than the three checked show none.
     */
    private void onPlaybackEnded(int event) {//dlna回调播放结束
        hide("", "00:00/00:00", 0);
        StarApplication.getInstance().setCurrentVideo(null);
        castManager.stop();
        showErrorToast(event);
    }

    private void showErrorToast(int event) {
        if (event == CastErrorCode.CAST_FAILED) {
            ToastUtils.makeText(context, context.getResources().getString(R.string.cast_failed), Toast.LENGTH_SHORT).show();
        } else if (event == CastErrorCode.CAST_TV_END) {
            ToastUtils.makeText(context, context.getResources().getString(R.string.cast_tv_end), Toast.LENGTH_SHORT).show();
        } else if (event == CastErrorCode.NETWORK_NOT_STABLE) {
            ToastUtils.makeText(context, context.getResources().getString(R.string.network_not_stable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onView(View v) {//控制栏点击事件
        switch (v.getId()) {
            case R.id.jump_video://跳转播放界面
                openFullScreen();
                break;
            case R.id.video_play_pause://点播控制
                // The button state flips before the command is sent, so the UI shows the new state
                // without waiting for onPlaying or onPaused.
                boolean isplaying = controlBar.isPlaying();
                controlBar.setPlayPauseBtnSelected(!isplaying);
                if (isplaying) {
                    castManager.pause();
                } else {
                    castManager.play();
                }
                break;
            case R.id.video_exit://停止播放投播
                // Exiting reuses the TV-end path, so the user also sees the cast-ended toast.
                onPlaybackEnded(CastErrorCode.CAST_TV_END);
                break;
        }
    }

    @Override
    public void onProgress(double progress) {//seekbar改变回调方法
        int total = StarApplication.getInstance()
                .getCurrentVideo().getSize() * 1000;
        // Seek target in milliseconds: progress 0.5 on a 120 s video gives 60000, which is
        // formatted and sent as the seek position.
        int time = (int) (total * progress);
        String duration = ResourceUtil.formatDurationFull(time);
        Log.d("VideoControlBarManager", "progressChange: " + progress + "--" + total + "--" + time + "--" + duration);
        castManager.seekTo(duration);
        // The time label updates at once instead of waiting for the next progress event.
        updateTime(duration + "/" + ResourceUtil.formatDurationFull(total));
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        // The loading view follows the bar's visibility, so it only catches clicks while the bar
        // is shown.
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
