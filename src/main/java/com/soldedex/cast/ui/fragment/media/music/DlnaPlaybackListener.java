/*
 * Turns DLNA renderer callbacks into list-state updates and handler messages on the owning
 * MusicFragment. A command result of 0 or 2 posts message 100 and then message 0 to musicHandler.
 * A transport change sets the adapter's playback state: STOPPED also posts 26, and
 * NO_MEDIA_PRESENT posts message 2 so the next track is pushed. The media-change, playing and
 * paused callbacks do nothing.
 */
package com.soldedex.cast.ui.fragment.media.music;

import android.os.Message;

import com.soldedex.cast.ui.fragment.media.player.PlaybackState;
import com.soldedex.mutilscreen.dlna.PlaybackCallback;

import org.jupnp.support.model.TransportState;

class DlnaPlaybackListener implements PlaybackCallback {
    final MusicFragment fragment;

    DlnaPlaybackListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommandResult(int code) {
        // Codes 0 and 2 share one path: MusicHandler treats message 100 as stop the player and
        // show the push-failed toast.
        switch (code) {
            case 0:
            case 2:
                fragment.musicHandler.sendEmptyMessage(100);
                fragment.musicHandler.sendEmptyMessage(0);
                break;
        }
    }

    @Override
    public void onMediaChanged(String oldMedia, String newMedia, boolean isImage) {

    }

    @Override
    public void onTransportStateChanged(String source, TransportState state) {
        switch (state) {
            // Setting the state before posting 26 means the list shows the stopped row even before
            // the handler runs stopPlayer.
            case STOPPED:
                fragment.getAdapter().setPlaybackState(PlaybackState.STATE_STOPPED);
                fragment.musicHandler.sendEmptyMessage(26);
                break;
            case PLAYING:
                fragment.getAdapter().setPlaybackState(PlaybackState.STATE_PLAYING);
                break;
            case NO_MEDIA_PRESENT:
                fragment.getAdapter().setPlaybackState(PlaybackState.STATE_IDLE);
                //没有媒体时，执行下一首歌曲的播放命令
                Message msg = Message.obtain();
                // arg1 4000 becomes the minimum push interval passed to playNext.
                msg.arg1 = 4000;
                msg.what = 2;
                fragment.getHandler().sendMessage(msg);
                break;
        }
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused() {

    }
}
