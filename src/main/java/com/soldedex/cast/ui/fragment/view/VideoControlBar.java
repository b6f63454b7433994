/*
 * A RelativeLayout holding a video playback control strip. It inflates its layout into itself,
 * binds the child views, and keeps one VideoCallback as the outlet for user actions. The two arrow
 * buttons are handled here: they slide the strip sideways and swap the left arrow's visibility.
 * Every other bound click, including the strip itself, goes to the callback's onView, and
 * ProgressView changes go to onProgress. Play state lives only in the play/pause button's selected
 * flag, which callers set and read through this class.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.video.listener.VideoCallback;

/**
 * 自定义的视频播放控制工具类
 */
public class VideoControlBar extends RelativeLayout implements View.OnClickListener,
    ProgressView.ProgressListener {
	
    private LinearLayout controlBar;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private MyTextView titleView;
    private ImageView jumpButton;
    private ImageView exitButton;
    private ImageView playPauseButton;
    private ProgressView progressView;
    private MyTextView timeView;

    private WindowManager windowManager;
    /**
     * Display width in pixels, read once during construction.
     */
    private int screenWidth;

    private Context context;
    
    /**
     * May be null; each use checks it, so actions are dropped until setViewOnClickListener
     * supplies one.
     */
    private VideoCallback viewClickListener;

    public VideoControlBar(Context context) {
        this(context, null);
    }

    public VideoControlBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoControlBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflation must come before bindViews, since the lookups find children added by this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.video_control_bar_layout, this);
        initScreenWidth();
        bindViews();
    }

    /**
     * 获取屏幕宽度
     */
    private void initScreenWidth() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Each cast assumes the view type declared in video_control_bar_layout; a mismatch fails
        // here with ClassCastException.
        controlBar = (LinearLayout) findViewById(R.id.ll_control_bar);
        arrowLeft = (ImageView) findViewById(R.id.arror_left);
        arrowRight = (ImageView) findViewById(R.id.arror_right);
        titleView = (MyTextView) findViewById(R.id.video_title);
        jumpButton = (ImageView) findViewById(R.id.jump_video);
        exitButton = (ImageView) findViewById(R.id.video_exit);
        playPauseButton = (ImageView) findViewById(R.id.video_play_pause);
        progressView = (ProgressView) findViewById(R.id.video_progress_view);
        timeView = (MyTextView) findViewById(R.id.video_time);
        controlBar.setOnClickListener(this);
        arrowLeft.setOnClickListener(this);
        arrowRight.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        progressView.setProgressChanged(this);
    }

    /**
     * 设置视频标题
     */
    public void setVideoTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置时间相关
     */
    public void setVideoTime(String time) {
        timeView.setText(time);
    }

    /**
     * 设置进度
     */
    public void setProgress(double progress) {
        progressView.setProgress(progress);
    }

    /**
     * 获取当前进度
     */
    public double getProgress() {
        return progressView.getProgress();
    }

    /**
     * 设置播放暂停按钮
     */
    public void setPlayPauseBtnSelected(boolean selected) {
        // Clicks reach the callback without toggling selection, so isPlaying returns whatever was
        // last set here.
        playPauseButton.setSelected(selected);
    }

    /**
     * 是否在播放视频
     */
    public boolean isPlaying() {
        return playPauseButton.isSelected();
    }

    /**
     * 设置左箭头是否可见
     */
    public void setLeftArrorVisible(boolean isVisible) {
        // The callback receives the negation of the arrow's new visibility, before the change is
        // applied; hiding uses INVISIBLE, so the arrow keeps its layout space.
        if (viewClickListener != null) {
            viewClickListener.onVisibilityChanged(!isVisible);
        }
        if (isVisible) {
            arrowLeft.setVisibility(VISIBLE);
        } else {
            arrowLeft.setVisibility(INVISIBLE);
        }
    }

    /**
     * 滑动显示和隐藏工具栏
     */
    public void slideControlBar(boolean isShow, long duration) {
        // Showing puts the strip at translation 0, its laid-out place, and hides the left arrow.
        // Hiding shifts it right by dp360 minus dp34 in pixels, with each dimension truncated to
        // int before the subtraction, and shows the arrow.
        int translationX = 0;
        if (isShow) {
            setLeftArrorVisible(false);
        } else {
            translationX = (int) context.getResources().getDimension(R.dimen.dp360) -
                (int) context.getResources().getDimension(R.dimen.dp34);
            setLeftArrorVisible(true);
        }
        // ViewPropertyAnimatorCompat starts on its own without start(), and a new call on the same
        // view replaces a running translation.
        ViewCompat.animate(controlBar).translationX(translationX)
            .setDuration(duration)
            .setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arror_left:
                // 显示工具栏
                slideControlBar(true, 400);
                break;
            case R.id.arror_right:
                // 隐藏工具栏
                slideControlBar(false, 400);
                break;
            // Jump, exit, play/pause and the strip background end up here and are forwarded with
            // the clicked view, so the callback tells them apart by id.
            default:
                if (viewClickListener != null) {
                    viewClickListener.onView(v);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(double progress) {
        if (viewClickListener != null) {
            viewClickListener.onProgress(progress);
        }
    }

    /**
     * 设置点击监听器
     */
    public void setViewOnClickListener(VideoCallback listener) {
        this.viewClickListener = listener;
    }
}
