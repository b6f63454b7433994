/*
 * Turns DLNA playback callbacks into messages on the fragment's handler, so VideoHandler makes
 * every resulting UI change. Push and connect failures post 100, a stop posts 25 after half a
 * second, a position report for the current media posts 24, and play and pause post 102 and 103.
 */
package com.soldedex.cast.ui.fragment.media.video;

import android.os.Message;
import android.util.Log;

import com.soldedex.mutilscreen.dlna.PlaybackCallback;

import org.jupnp.support.model.TransportState;

class DlnaPushListener implements PlaybackCallback {
    final VideoFragment fragment;

    DlnaPushListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommandResult(int resultCode) {
        // Codes 0 and 2 both post 100, which shows the push-failed toast, stops the player and
        // hides the bar; every other code is only logged as success.
        if (resultCode == 0) {
            // 推送失败
            Log.e("DlnaSearchService", "onPushResult-video: DLNA_PUSH_STATE_FAILED");
            fragment.handler.sendEmptyMessage(100);

        } else if (resultCode == 2) {
            // 连接设备失败
            Log.e("DlnaSearchService", "onPushResult-video: DLNA_PUSH_CONNECT_FAILED");
            fragment.handler.sendEmptyMessage(100);
            // VideoHandler does nothing for 0, so a connect failure ends the same way as a push
            // failure.
            fragment.handler.sendEmptyMessage(0);
        } else {
            Log.d("DlnaSearchService", "onPushResult-video: DLNA_PUSH_SUCCEED");
        }
    }

    @Override
    public void onMediaChanged(String name, String uri, boolean isStop) {
        if (isStop) {
            fragment.handler.sendEmptyMessageDelayed(25, 500);
        } else {
            // Reports for any uri other than the adapter's current media are dropped, so a late
            // report from an earlier item cannot move this bar.
            if (!uri.equals(fragment.adapter.getMediaUrl())) {
                return;
            }
            // The name travels as the message object, and VideoHandler reads it as an elapsed-time
            // string.
            Message message = fragment.handler.obtainMessage(24, name);
            // Setting the placeholder to the current uri makes getPlaceholder() equal
            // getMediaUrl(), which VideoAdapter needs before it appends elapsed time to the
            // playing row.
            fragment.adapter.setPlaceholder(uri);
            fragment.handler.sendMessage(message);
        }
    }

    @Override
    public void onTransportStateChanged(String currentTransportState, TransportState previousTransportState) {
    }

    @Override
    public void onPaused() {
        fragment.handler.sendEmptyMessage(103);
    }

    @Override
    public void onPlaying() {
        fragment.handler.sendEmptyMessage(102);
    }
}
