/*
 * Translates DlnaManager playback callbacks into CastManager.postCastEvent calls: pause and play
 * become events 1 and 0, progress becomes event 2 with milliseconds, and the end of playback or a
 * failed command becomes event 3 carrying a CastErrorCode.
 */
package com.soldedex.cast.video.control;

import android.util.Log;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.cast.util.ResourceUtil;
import com.soldedex.cast.video.util.CastErrorCode;
import com.soldedex.mutilscreen.dlna.PlaybackCallback;
import com.soldedex.mutilscreen.dlna.device.DlnaDevice;

import org.jupnp.support.model.TransportState;

class DlnaCastListener implements PlaybackCallback {

    final CastManager manager;

    DlnaCastListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCommandResult(int result) {
        switch (result) {
            case 1://连接TV端后的返回结果
                // On a successful connection the selected host name is saved under lastip, but
                // only when the device's display string contains the fixed marker below.
                DlnaDevice device = StarApplication.getInstance().getCurrentDevice();
                String name = StarApplication.getInstance().getSelectedHostName();
                if (device.getDevice().getDisplayString().contains("MStar")) {
                    PreferenceHelper.getEditor().putString("lastip", name).commit();
                }
                break;
            // Results 0 and 2 both report a failed cast; any other value is ignored.
            case 0:
                manager.postCastEvent(3, CastErrorCode.CAST_FAILED);
                break;
            case 2:
                manager.postCastEvent(3, CastErrorCode.CAST_FAILED);
                break;
        }
    }

    @Override
    public void onMediaChanged(String current, String total, boolean isEnd) {
        //播放进度(current)或则总进度(total)发生变化后的return
        if (isEnd) {
            Log.d(CastManager.TAG, "onTimeChanged: exit" + current);
            manager.postCastEvent(3, CastErrorCode.CAST_TV_END);
        } else {
            Log.d(CastManager.TAG, "onTimeChanged: " + current);
            // The renderer's time string is converted to milliseconds so the control bar can
            // divide it by the video length.
            manager.postCastEvent(2, ResourceUtil.parseTimeToMillis(current));
        }
    }

    /**
     * Transport state changes are ignored; play and pause arrive through onPlaying and onPaused.
     */
    @Override
    public void onTransportStateChanged(String prestate, TransportState newState) {
    }

    @Override
    public void onPaused() {//暂停回調方法
        Log.d(CastManager.TAG, "onPause: ");
        manager.postCastEvent(1, 0);
    }

    @Override
    public void onPlaying() {//播放回调方法
        Log.d(CastManager.TAG, "onStart: ");
        manager.postCastEvent(0, 0);

    }
}
