/*
 * Carries out each UI change posted by DlnaPushListener and VideoFragment, chosen by msg.what.
 * Message 24 carries an elapsed-time string and is the only message that moves the bar. It reads
 * and updates the fragment's seek state so that stale reports do not pull the bar back after a
 * user seek.
 */
package com.soldedex.cast.ui.fragment.media.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.cast.util.ToastUtils;

class VideoHandler extends Handler {
    final VideoFragment fragment;

    VideoHandler(VideoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 24) {
            // The bar appears on the first position report, but only when a row is selected; -1
            // means none is.
            if (fragment.progressWithTime.getVisibility() == View.GONE
                    && fragment.adapter.getSelectedPosition() != -1) {
                fragment.progressWithTime.setVisibility(View.VISIBLE);
            }

            final String time = (String) msg.obj;
            if (fragment.adapter.getSelectedPosition() != -1) {
                long total = fragment.videos.get(fragment.adapter.getSelectedPosition()).duration;
                fragment.progressWithTime.setSumTime(ResourceUtil.formatDurationFull(total));

                // The divisor is the total cut to whole seconds, minus one second. For example, a
                // total of 120500 ms gives 119000.
                double per =  ResourceUtil.parseTimeToMillis(time) / ((total / 1000L - 1L) * 1000L);
                boolean update = true;
                // After a forward seek, reports are ignored until they reach the dragged fraction.
                // After a rewind, they are ignored until they fall between the target and the old
                // position.
                if (fragment.seekDirection == 1) {
                    update = per >= fragment.pendingProgress;
                } else if (fragment.seekDirection == -1){
                    update = per >= fragment.pendingProgress && per <= fragment.lastProgress;
                } else {
                    // With no seek pending, forward reports always apply and a zero report never
                    // does. A backward report applies only if it is more than 3 s from the shown
                    // position. For example, with a total of 100000, last 0.5 and per 0.46, the
                    // gap is 4000 ms, so the report is accepted.
                    if (per > fragment.lastProgress) {
                        update = true;
                    } else if (per == 0) {
                        // 0:00:00
                        update = false;
                    } else {
                        update = Math.abs(total * per - total * fragment.lastProgress) > 3 * 1000;
                    }
                }

                if (update) {
                    // An accepted report ends any pending seek. The bar is capped at 1, because
                    // per can exceed 1 near the end.
                    fragment.seekDirection = 0;
                    fragment.lastProgress = per;
                    fragment.progressWithTime.setCurrentTime(time);
                    if (per > 1) {
                        fragment.progressWithTime.setProgress(1);
                    } else {
                        fragment.progressWithTime.setProgress(per);
                    }
                }
            }
        } else if (msg.what == 25) {
            // Messages 25 and 100 both hide the bar and stop the player; 100 also shows the
            // push-failed toast.
            fragment.resetProgress(true);
            fragment.stopPlayer();
        } else if (msg.what == 0) {
            // do nothing about failed
        } else if (msg.what == 100) {
            ToastUtils.makeText(fragment.getActivity(), fragment.getString(R.string.media_push_failed), Toast.LENGTH_LONG).show();
            fragment.stopPlayer();
            fragment.resetProgress(true);
        } else if (msg.what == 101) {
            fragment.progressWithTime.setCurrentTime((String) msg.obj);
        } else if (msg.what == 102) {
            // set play state
            fragment.setPlaying(true);
        } else if (msg.what == 103) {
            // set pause state
            fragment.setPaused(true);
        }
    }
}
