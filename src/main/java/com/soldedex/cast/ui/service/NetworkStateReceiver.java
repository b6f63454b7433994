/*
 * Turns three network broadcasts into msgCheckNetwork posts; the handler then decides whether the
 * local address changed enough to restart.
 */
package com.soldedex.cast.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkStateReceiver extends BroadcastReceiver
{
  final DlnaSearchService service;

  NetworkStateReceiver(DlnaSearchService service)
  {
    this.service = service;
  }

  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Log.d("DlnaSearchService", "into the BroadcastReceiver action:"+action);
    if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
      // 13: access point enabled
      if (intent.getIntExtra("wifi_state", 0) == 13)
        this.service.handler.sendEmptyMessageDelayed(this.service.msgCheckNetwork, 4000L);

    }
    else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
      NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
      // Only a transition to CONNECTED triggers an immediate check; disconnects post nothing.
      if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
      {
        Log.e("DlnaSearchService", "CONNECTIVITY_ACTION wifi is CONNECTED");
        this.service.handler.sendEmptyMessage(this.service.msgCheckNetwork);
      }
    }
    else if ("android.net.wifi.p2p.CONNECTION_STATE_CHANGE".equals(action)) {
      // Any Wi-Fi Direct connection change checks at once; repeated checks while searching are
      // collapsed by the handler.
      this.service.handler.sendEmptyMessage(this.service.msgCheckNetwork);
    }
  }
}
