/*
 * Supplies the shared setup for fragments that push local media to a DLNA renderer. onCreate
 * builds the push button helper, the subclass handler and the media provider. It then creates or
 * reuses the root container, makes an IdHolder for the media type and registers on the EventBus.
 * onDestroy unregisters, stops DlnaManager and resets the toasts. getDlnaController gates each
 * playback command on network state and GlobalState.enabled, and stopPlayer routes every refusal
 * to the subclass's notifyPlayerStopped.
 */
package com.soldedex.cast.ui.fragment.media;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.holder.IdHolder;
import com.soldedex.cast.remote.net.NetState;
import com.soldedex.cast.ui.fragment.BaseFragmentV4;
import com.soldedex.cast.ui.fragment.FloatingDragButton;
import com.soldedex.cast.util.FloatingDragAnimator;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.mutilscreen.dlna.DlnaManager;
import com.soldedex.mutilscreen.dlna.PlaybackCallback;

import org.jupnp.support.model.container.Container;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragmentMedia extends BaseFragmentV4 {

    protected FloatingDragAnimator pushHelper;
    protected FloatingDragButton remoteSwitchButton;

    protected MediaItemFactory mediaProvider;
    private Handler handler;
    protected IdHolder playTypeEvent;
    private Container container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing helper is kept, and a new one is built only when the field is still null.
        if (pushHelper == null) {
            pushHelper = new FloatingDragAnimator(getActivity(), getMediaType());
        }
        handler = createHandler();
        mediaProvider = createMediaProvider();
        // The container must come after the provider, and playItem later passes it to createItem.
        container = mediaProvider.createRootContainer();

        playTypeEvent = new IdHolder(getMediaType());

        // The button is looked up in the hosting activity's layout, not the fragment's, so it is
        // null if the activity has no remoteSwitchBtn.
        remoteSwitchButton = getActivity().findViewById(R.id.remoteSwitchBtn);

        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DlnaManager dlna = DlnaManager.getInstance();
        if (dlna != null) {
            dlna.stop();
        }
        ToastUtils.reset();
    }

    @Subscribe
    public void EventPlayTypeListener(IdHolder event) {

    }

    @Override
    public void onFragmentVisible(boolean visibleToUser) {
        super.onFragmentVisible(visibleToUser) ;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible) ;
        // With a non-empty device name and the network offline, a visibility change in either
        // direction stops the player. With an empty name nothing happens.
        if (!GlobalState.mainActivity.getDeviceName().equals("")
                && !GlobalState.mainActivity.isNetworkOnline()) {
            stopPlayer();
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Key events are never consumed here.
        return false;
    }

    /**
     * Returns null when no push is possible, after stopping the player and showing a toast with
     * the reason. Checks run in order: no connection, unstable network, GlobalState.enabled, then
     * a missing instance. On success it calls setCallback with getRendererId and a fresh callback
     * before returning.
     */
    protected DlnaManager getDlnaController() {
        DlnaManager dlna = null;
        if (GlobalState.mainActivity.getNetworkState() == NetState.NET_NO_CONNECT) {
            stopPlayer();
            ToastUtils.makeText(getActivity(), getString(R.string.device_no_connect),
                     Toast.LENGTH_LONG).show();
        } else if (GlobalState.mainActivity.getNetworkState() == NetState.NET_UNSTABLE) {
            stopPlayer();
            ToastUtils.makeText(getActivity(), getString(R.string.network_not_stable),
                     Toast.LENGTH_LONG).show();
        } else if(GlobalState.enabled){
            stopPlayer();
            ToastUtils.makeText(getActivity(), getString(R.string.media_push_not_available),
                    Toast.LENGTH_LONG).show();
        } else {
            dlna = DlnaManager.getInstance();
            if (dlna != null) {
                dlna.setCallback(getRendererId(), createDlnaCallback());
            } else {
                stopPlayer();
                ToastUtils.makeText(getActivity(), getString(R.string.device_no_connect),
                         Toast.LENGTH_LONG).show();
            }
        }
        return dlna;
    }

    /**
     * manual is always true here, so in the audio subclass the reset also switches the push button
     * off.
     */
    public void stopPlayer() {
        notifyPlayerStopped(true);
    }

    public Container getContainer() {
        return container;
    }

    protected abstract void notifyPlayerStopped(boolean manual);

    protected abstract MediaItemFactory createMediaProvider();

    /**
     * Called on every successful getDlnaController, so a new callback may be supplied each time.
     */
    protected abstract PlaybackCallback createDlnaCallback();

    protected abstract int getRendererId();

    protected abstract Handler createHandler();

    protected abstract int getMediaType();

    public Handler getHandler() {
        return handler;
    }


}
