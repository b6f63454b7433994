/*
 * Receives scanner results and moves the device matching the current host address to the front,
 * marked ACTIVE. It then replaces the DeviceListFragment's device list with the result and posts
 * -2 to uiHandler so the screen is updated.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.ScannerThread;
import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.mutilscreen.remote.ConnectMode;

import java.util.List;

class ScanResultCallback implements ScannerThread.ScannerListener {
    final DeviceListFragment fragment;

    ScanResultCallback(DeviceListFragment deviceListFragment) {
        fragment = deviceListFragment;
    }

    @Override
    public void onDevicesFound(List<PeerDevice> devices) {
    }

    @Override
    public void onScanFinished(List<PeerDevice> devices) {
        //把当前连接的设备移到列表首位并设为激活状态
        String currentHost = StarApplication.getInstance().getHostAddress();
        // With no current host, the list keeps the scanner's order and each device keeps the
        // status it arrived with.
        if (currentHost != null && !currentHost.equals("")) {
            for (int i = 0; i < devices.size(); i++) {
                PeerDevice device = devices.get(i);
                Log.e("ScannerThread", "i:" + i + "ip:" + devices.get(i).getDescription());
                // Matching compares each device's description with the stored host address text.
                if (device.getDescription().equals(currentHost)) {
                    devices.remove(i);
                    device.setStatus(ConnectMode.ACTIVE);
                    devices.add(0, device);
                }
            }
        }
        fragment.hasMore = true;
        // The list is refilled in place rather than reassigned, so any other holder of
        // fragment.devices sees the new contents.
        fragment.devices.clear();
        fragment.devices.addAll(devices);
        Log.e("ScannerThread", "size:" + fragment.devices.size());
        fragment.uiHandler.sendEmptyMessage(-2);
    }
}
