/*
 * Playback callback that reacts only to command results by setting the player fragment's status
 * text from the command code. Playing, pause, transport and media-change events are ignored.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import com.soldedex.mutilscreen.dlna.PlaybackCallback;

class PicturePlayerDlnaControlListener implements PlaybackCallback {
    final PicturePlayerFragment fragment;

    PicturePlayerDlnaControlListener(PicturePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onTransportStateChanged(String uri, org.jupnp.support.model.TransportState s) {

    }

    @Override
    public void onMediaChanged(String uri, String source, boolean hasNext) {

    }

    @Override
    public void onCommandResult(int command) {


        // Codes 0 and 2 set the status with false, code 1 with true; any other code leaves it as
        // it is.
        if(command == 0){
            fragment.updateStatusText(false);
        }else if(command == 1){
            fragment.updateStatusText(true);
        }else if(command == 2){
            fragment.updateStatusText(false);
        }

    }
}
