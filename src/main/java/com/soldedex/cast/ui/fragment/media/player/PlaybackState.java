/*
 * Lists the playback states the media list adapter can be set to.
 */
package com.soldedex.cast.ui.fragment.media.player;

public enum PlaybackState {
    STATE_STOPPED,
    STATE_PREPARED,
    STATE_PLAYING,
    STATE_PAUSE,
    STATE_IDLE,
    STATE_END,
    STATE_ERROR,
    STATE_COMPLETE,
    START_INITIALIZED

}
