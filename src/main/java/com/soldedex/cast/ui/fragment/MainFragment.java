/*
 * Hosts the main screen. Once its view exists, it starts the SODP client, registers for
 * heartbeats, restarts DLNA search through MainActivity and adds a SlideFragment into the main
 * container. Each heartbeat can reconnect to the last used device, or restart discovery, and then
 * posts message 1 to the handler two seconds later.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.mutilscreen.remote.ConnectMode;
import com.soldedex.mutilscreen.dlna.DlnaManager;
import com.soldedex.mutilscreen.sodp.HeartBeatClient;
import com.soldedex.mutilscreen.sodp.SodpClient;

public class MainFragment extends AbsFragment implements HeartBeatClient.HeartBeatCallback {

  private static final String TAG = MainFragment.class.getSimpleName();

  private final int mode = 1;
  private SlideFragment slideFragment;

  private Handler handler = new MainHandler(this);

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.main_layout, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);

    SodpClient.getInstance().startWork();
    HeartBeatClient.getInstance().setCallback(this);
    ((MainActivity) getActivity()).restartDlnaSearch();

    showSlideFragment();
  }

  private void showSlideFragment() {
    slideFragment = new SlideFragment();
    FragmentNavigator.addFragmentSimple(this.getActivity(),R.id.mainContain,slideFragment);
  }

  /**
   * Always reports itself as unavailable.
   */
  @Override public boolean isAvailable(Activity activity) {
    return false;
  }

  /**
   * Heartbeats can arrive after the fragment is detached, so a missing activity ends the call.
   */
  @Override public void onHeartBeat(String ipDescription, String deviceName) {

    MainActivity activity = (MainActivity) getActivity();
    if (activity == null) {
      return;
    }
    String lastip = PreferenceHelper.getPreferences().getString("lastip", "");
    // Auto-reconnect is attempted only when the heartbeat comes from the stored lastip and no
    // device name is set yet, meaning nothing is connected.
    if (lastip != ""
        && lastip.equals(ipDescription)
        && MainActivity.getDeviceName().equals("")) {
      // Only a connectAndWait result of 1 builds the peer session and stores the address and name
      // in the application and MainActivity.
      if ((StarApplication.getInstance().getControlPoint().connectAndWait(ipDescription) == 1)) {

        PeerDevice peer = new PeerDevice();
        peer.setDescription(ipDescription);
        peer.setName(deviceName);
        peer.setStatus(ConnectMode.CONNECTED);
        StarApplication.getInstance().setRemoteSession(peer);
        StarApplication.getInstance().setHostAddress(ipDescription);
        MainActivity.setDeviceName(deviceName);
        MainActivity.setServerAddress(ipDescription);
        Message msg = Message.obtain(handler, 1, ipDescription);
        handler.sendMessageDelayed(msg, 2000);
      }
    } else if (!StarApplication.getInstance().getControlPoint().getDeviceList().isEmpty() && (DlnaManager.getInstance() == null || MainActivity.isNetworkOnline() == false)) {
      activity.restartDlnaSearch();

      Message msg = Message.obtain(handler, 1, ipDescription);
      handler.sendMessageDelayed(msg, 2000);
    }
  }

}
