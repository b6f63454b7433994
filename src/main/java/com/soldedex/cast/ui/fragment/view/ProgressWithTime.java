/*
 * Groups a current-time label, a total-time label, a play image and a ProgressView from one
 * inflated layout. It exposes setters for the labels and forwards progress reads and writes to the
 * inner bar. playState is a plain flag that starts true and changes only through setPlayState.
 * This class attaches no click handling to the play image, so callers reach it through getPlay.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedex.cast.R;

public class ProgressWithTime extends RelativeLayout {

    private TextView currentTimeView;
    private TextView sumTimeView;
    private ImageView playButton;
    private ProgressView progressView;
    private boolean playState;

    public ProgressWithTime(Context context) {
        this(context, null);
    }

    public ProgressWithTime(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWithTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this layout must come before the lookups below, which cast each id to the
        // view type the layout is expected to hold there.
        LayoutInflater.from(context).inflate(R.layout.custom_progress_layout, this);
        currentTimeView = ((TextView) this.findViewById(R.id.current_time));
        sumTimeView = ((TextView) this.findViewById(R.id.sum_time));
        playButton = ((ImageView) this.findViewById(R.id.progress_play));
        progressView = ((ProgressView) this.findViewById(R.id.progress_view));

        playState = true;

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public void setCurrentTime(String currentTime) {

        this.currentTimeView.setText(currentTime);
    }

    public TextView getCurrentTimeView() {
        return this.currentTimeView;
    }

    public void setSumTime(String sumTime) {

        this.sumTimeView.setText(sumTime);
    }


    public double getProgress() {
        return this.progressView.getProgress();
    }

    public void setProgress(double progress) {
        // Redraws the inner bar without firing its ProgressListener, which only reacts to the
        // finger lifting.
        this.progressView.setProgress(progress);
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    public ImageView getPlay() {
        return this.playButton;
    }

    public boolean getPlayState() {
        return playState;
    }

    public void setPlayState(boolean playState) {
        this.playState = playState;
    }
}
