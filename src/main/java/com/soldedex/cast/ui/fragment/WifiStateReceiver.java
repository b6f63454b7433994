/*
 * Switches the device area between the device list and a no-Wi-Fi placeholder as Wi-Fi and hotspot
 * broadcasts arrive. A hotspot state change only loads a fresh DeviceListFragment, and only when
 * the state is 13. Any other action checks whether Wi-Fi is enabled. If it is, the list is loaded
 * unless it is already present; if not, the list is removed and NoWifiFragment is loaded. Existing
 * fragments are found by their tags, and the progress image is shown while a list loads and hidden
 * with the placeholder.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.NetworkUtil;

class WifiStateReceiver extends BroadcastReceiver {
    final DeviceListContainFragment fragment;

    WifiStateReceiver(DeviceListContainFragment deviceListContainFragment) {
        fragment = deviceListContainFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {//处理监听到的wifi状态变化和热点状态变化,
        // 对展示列表加载无wifi占位的Fragment或展示列表的Fragment
        String action = intent.getAction();
        FragmentManager fragmentManager = fragment.getFragmentManager();
        Fragment noWifiFragment = fragmentManager.findFragmentByTag("NoWifiFragment");
        Fragment listFragment = fragmentManager.findFragmentByTag("DeviceListFragment");
        MainActivity mainActivity = ((MainActivity) fragment.getActivity());
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) { // 监听wifi热点是否打开
            int state = intent.getIntExtra("wifi_state", 0);
            if (state == 13) { // wifi热点已打开
                DeviceListContainFragment.progressImage.setVisibility(View.VISIBLE);
                FragmentNavigator.replaceFragment(mainActivity, R.id.device_contain, new DeviceListFragment());
            }
        } else {
            if (NetworkUtil.isWifiEnabled(fragment.getActivity().getApplicationContext())) {//有wifi网络
                // The tag lookup keeps repeated Wi-Fi broadcasts from rebuilding a list that is
                // already shown.
                if (listFragment == null) {
                    DeviceListContainFragment.progressImage.setVisibility(View.VISIBLE);
                    FragmentNavigator.replaceFragment(mainActivity, R.id.device_contain, new DeviceListFragment());
                }
            } else {//没有wifi网络
                if (listFragment != null) {
                    // The list is removed explicitly before the replace, and NoWifiFragment is
                    // loaded again even if it is already showing.
                    FragmentNavigator.removeFragment(mainActivity, listFragment);
                }
                DeviceListContainFragment.progressImage.setVisibility(View.GONE);
                FragmentNavigator.replaceFragment(mainActivity, R.id.device_contain, new NoWifiFragment());
            }
        }
    }
}
