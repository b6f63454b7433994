/*
 * Adds list playback to a media fragment. Tapping a row, or calling playItemAt, pushes that item
 * to the DLNA renderer, and stop notifications reset the list through a handler. playItem checks
 * the controller, the screen and a minimum interval since the last push. It then either stops the
 * current item, or marks the new one as prepared, builds its DLNA item through the media provider
 * and dispatches it. lastPushTime is shared with AudioMessageHandler, which zeroes it on reset.
 */
package com.soldedex.cast.ui.fragment.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.holder.Measurement;
import com.soldedex.cast.ui.fragment.media.player.PlaybackState;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.video.util.CastErrorCode;
import com.soldedex.mutilscreen.dlna.DlnaManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragmentAudio extends BaseFragmentMedia
        implements AdapterView.OnItemClickListener {

    public   MediaListAdapter adapter;
    private  Handler resetHandler = new  AudioMessageHandler(this);

    /**
     * Holds the time of the last accepted push in milliseconds. A value of 0 lets the next push
     * through at once.
     */
    long lastPushTime;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = createAdapter();
        // The parent onCreate has already registered this object, so this check prevents a second
        // register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already unregistered this object, so the check keeps it from
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Row 0 is skipped and the other rows are shifted by one, so row 1 plays item 0. Because pause
     * is true, tapping the playing row stops it.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0 && position <= adapter.getCount()) {
            playItem(position - 1, true, 3000, true);
        }
    }

    public void notifyPlayerStopped(boolean manual) {
        // Sending through resetHandler runs the reset on the thread that created the fragment.
        Message.obtain(resetHandler, 0, 0, 0,  manual).sendToTarget();
    }

    public void playItemAt(int position, int minInterval) {
        playItem(position, false, minInterval, false);
    }

    protected void seekPlayback(String target) {
        DlnaManager controller = getDlnaController();
        if (controller != null) {
            controller.seek(target);
        }
    }

    protected void pausePlayback() {
        DlnaManager controller = getDlnaController();
        if (controller != null) {
            controller.pause();
        }
    }

    protected void resumePlayback() {
        DlnaManager controller = getDlnaController();
        if (controller != null) {
            controller.play();
        }
    }

    /**
     * remoteTrigger only decides whether a push that comes too soon shows a toast. With pause set,
     * pushing the active row a second time stops it instead of replaying it.
     */
    protected void playItem(int position, boolean remoteTrigger, int minInterval, boolean pause) {
        DlnaManager controller = getDlnaController();
        if (controller == null) {
            return;
        }
        // With the screen off, it resets the list as a manual stop and stops the renderer instead
        // of pushing.
        if (!StarApplication.getInstance().isScreenOn()) {
            ToastUtils.makeText(getActivity(), getString(R.string.screen_off), Toast.LENGTH_LONG)
                    .show();
            Message.obtain(resetHandler, 0, 0, 0, true).sendToTarget();
            controller.stop();
            return;
        }

        // Intervals of 3000 ms or less become 3000. Example: last push at 10000 ms, now 12000 ms;
        // the gap of 2000 is below 3000, so nothing is pushed.
        minInterval = minInterval <= 3000?3000:minInterval;


        long currentTime = System.currentTimeMillis();
        if (currentTime - lastPushTime < minInterval) {
            if (remoteTrigger) {
                ToastUtils.makeText(getActivity(),
                        getResources().getString(R.string.push_wait_video),
                         Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The time is recorded before the item is dispatched, so a push that fails later still
        // starts the interval.
        lastPushTime = currentTime;
        adapter.setMediaTitle(null);

        // Only a push with pause set, on the selected row, while that row is playing, paused or
        // prepared, stops it.
        if (pause && adapter.getSelectedPosition() == position && adapter.isActive()) {
            stopPlayer();
            controller.stop();

        } else {

            Handler handler = getHandler();

            if (handler != null) { 
                // Pending messages with what 24 on the subclass handler are dropped before the new
                // item starts.
                handler.removeMessages(24);
            }
            adapter.setSelectable(true);
            adapter.setSelectedPosition(position);
            adapter.setPlaybackState(PlaybackState.STATE_PREPARED);
            adapter.notifyDataSetChanged();


            pushHelper.updateButtonState(remoteSwitchButton, true);
            ArrayList items = adapter.getItems();
            // An out-of-range position still marks the row selected and posts playTypeEvent, but
            // dispatches nothing.
            if (items != null && items.size() > position && position > -1) {
                org.jupnp.support.model.item.Item item = mediaProvider.createItem(getContainer(), items.get(position));
                // The first resource's value becomes the adapter's URL, so the built item must
                // carry at least one resource.
                adapter.setMediaUrl(item.getFirstResource().getValue());
                controller.dispatchTransport(item);


                EventBus.getDefault().post(new Measurement(3,
                        CastErrorCode.MEDIA_PUSH));

                // The event label follows the item's class: Music for a MusicTrack, Video for a
                // VideoItem, and no event otherwise.
                if (item instanceof org.jupnp.support.model.item.MusicTrack) {
                    StarApplication.getInstance().sendEvent("MediaPush","Music");    
                } else if (item instanceof org.jupnp.support.model.item.VideoItem){
                    StarApplication.getInstance().sendEvent("MediaPush","Video");    

                }

            }
            // Posted on every push that reaches this branch, including pushes with an out-of-range
            // position.
            EventBus.getDefault().post(playTypeEvent);
        }
    }

    public MediaListAdapter getAdapter(){
        return adapter;
    }

    protected abstract MediaListAdapter createAdapter();
}
