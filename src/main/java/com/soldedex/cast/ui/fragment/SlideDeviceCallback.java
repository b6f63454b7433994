/*
 * Receives device-scan results for SlideFragment. onDevicesFound does nothing. When the scan
 * finishes, the found devices are stored, ready is cleared, and message 0 is posted to
 * pressHandler.
 */
package com.soldedex.cast.ui.fragment;

import com.soldedex.cast.remote.ScannerThread;
import com.soldedex.cast.remote.net.PeerDevice;

import java.util.List;

class SlideDeviceCallback implements ScannerThread.ScannerListener {
        private final SlideFragment outer;

        SlideDeviceCallback(SlideFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onDevicesFound(List<PeerDevice> devices) {
        }

        @Override
        public void onScanFinished(List<PeerDevice> devices) {
            outer.deviceList = devices;
            outer.ready = false;
            // 跳转设备列表
            outer.pressHandler.sendEmptyMessage(0);
        }
    }
