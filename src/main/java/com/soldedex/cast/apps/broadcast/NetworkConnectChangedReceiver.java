/*
 * Listens for Wi-Fi enable/disable broadcasts, Wi-Fi connection broadcasts and general
 * connectivity broadcasts, and turns only the connectivity one into callbacks. The first two are
 * only logged. For a connectivity broadcast that carries network info, a connected Wi-Fi or mobile
 * network triggers onConnected. Any state that is not connected, for any network type, triggers
 * onDisconnected. A connected network of another type triggers nothing.
 */
package com.soldedex.cast.apps.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

/**
 * 网络状态监听广播
 */

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkConnectChangedReceiver.class.getSimpleName();
    /**
     * Gives a log label for the mobile and Wi-Fi types and an empty string for any other type.
     */
    private String getNetworkName(int type) {
        String name = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            name = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            name = "WIFI网络";
        }
        return name;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 这个监听wifi的打开与关闭，与wifi的连接无关
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra defaults to 0, which equals WIFI_STATE_DISABLING, so it is logged as
            // disabling.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            Log.e("TAG","wifiState:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.i(TAG, "WIFI_STATE_DISABLING");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Log.i(TAG, "WIFI_STATE_DISABLED");
                    Log.i(TAG, "WIFI_STATE_DISABLING");
                    break;
            }
        }

        // 这个监听wifi的连接状态即是否连上了一个有效无线路由
        if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
            Parcelable parcelableExtra =intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            // The extra may be absent; the state is only logged and never passed to the listener.
            if(null!=parcelableExtra){
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state== NetworkInfo.State.CONNECTED;
                Log.e(TAG,"isConnected:" + isConnected);
            }
        }
        //这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                //如果当前的网络已连接
                if (NetworkInfo.State.CONNECTED == info.getState()) {
                    // Only Wi-Fi and mobile count as connected here; another connected type, such
                    // as Ethernet, causes no callback.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.i(TAG, getNetworkName(info.getType()) + "连上");
                        if(listener!=null){
                            listener.onConnected();
                        }
                    }
                } else {
                    // Disconnecting, suspended and unknown states all land here, whatever the
                    // network type.
                    Log.i(TAG, getNetworkName(info.getType()) + "断开");
                    if(listener!=null){
                        listener.onDisconnected();
                    }
                }
            }
        }
    }

    public void setNetworkStateListener(NetworkStateListener listener){
        this.listener = listener;
    }

    /**
     * A single listener, replaced on each setter call; while it is null, state changes are only
     * logged.
     */
    private NetworkStateListener listener;
    public interface NetworkStateListener{
        void onConnected();
        void onDisconnected();
    }
}
