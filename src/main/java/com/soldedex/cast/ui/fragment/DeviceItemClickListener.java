/*
 * Handles taps on the device list. A disconnected device becomes the selected one and is connected
 * on a ConnectThread. Tapping any other device clears the remote session and the saved last IP,
 * then disconnects. The list is disabled at once, so no second tap lands while a connect or
 * disconnect is in progress.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.cast.util.PreferenceHelper;
import com.soldedex.mutilscreen.remote.ConnectMode;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceListFragment fragment;

    DeviceItemClickListener(DeviceListFragment deviceListFragment) {
        fragment = deviceListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//设备列表条目点击事件的处理
        if (fragment.listView.isEnabled()) {
            fragment.listView.setEnabled(false);//该属性被设为false时，组件就不能被用户点击
        }
        PeerDevice device = fragment.devices.get(position);//设备列表
        if (device.getStatus() == ConnectMode.DISCONNECTED) {
            if (fragment.selectedDevice != null) {
                // Only one device is in flight at a time: the previous selection is reset to
                // DISCONNECTED before the new one is marked CONNECTING.
                fragment.selectedDevice.setStatus(ConnectMode.DISCONNECTED);
            }
            fragment.selectedDevice = device;
            fragment.selectedDevice.setStatus(ConnectMode.CONNECTING);
            fragment.new ConnectThread().start();
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.selectedDevice = device;
            StarApplication.getInstance().setRemoteSession(null);
            fragment.lastIp = "";
            // commit writes the empty lastip synchronously, before disconnectDevice runs.
            PreferenceHelper.getEditor().putString("lastip", fragment.lastIp).commit();
            fragment.disconnectDevice();
        }
    }
}
