/*
 * Resets a BaseFragmentAudio's list when message 0 arrives. It clears the selection and title,
 * marks playback idle, refreshes the list and zeroes the last push time, so the next push is not
 * throttled.
 */
package com.soldedex.cast.ui.fragment.media;

import android.os.Handler;
import android.os.Message;

import com.soldedex.cast.ui.fragment.media.player.PlaybackState;

class AudioMessageHandler extends Handler {
    final BaseFragmentAudio audio;

    AudioMessageHandler(BaseFragmentAudio audio) {
        this.audio = audio;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (audio.adapter != null) {
                audio.adapter.setSelectedPosition(-1);
                audio.adapter.setPlaybackState(PlaybackState.STATE_IDLE);
                audio.adapter.notifyDataSetChanged();
                audio.adapter.setMediaTitle(null);
            }
            audio.lastPushTime = 0;
            // obj must be a Boolean. Only a manual stop also switches the push button off.
            boolean manual = (boolean) msg.obj;
            if (manual) {
                audio.pushHelper.updateButtonState( audio.remoteSwitchButton,false);
            }
        }
    }
}
