/*
 * Runs one device discovery pass on a P2pRemoteControl in its own thread. It starts the scanner,
 * then polls getDeviceNames up to three times, two seconds apart. Each IP not yet seen becomes a
 * PeerDevice with SCANNED status, and the listener gets onDevicesFound after each non-null poll.
 * Afterwards it merges getDeviceList, calls requestState and reports onScanFinished. setScanner
 * and setOnScannerListener must be called before start. The same list object is passed to every
 * callback.
 */
package com.soldedex.cast.remote;

import android.text.TextUtils;
import android.util.Log;

import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.mutilscreen.remote.ConnectMode;
import com.soldedex.mutilscreen.remote.P2pRemoteControl;
import com.soldedex.mutilscreen.sodp.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScannerThread extends Thread {

    private ScannerListener listener;

    /**
     * Not cleared by run, so the devices it holds carry over into what run reports.
     */
    private List<PeerDevice> devices = new ArrayList<>();
    private P2pRemoteControl scanner;
    /**
     * volatile, so setStopped from another thread is seen by the polling loop.
     */
    private volatile boolean stopped = false;

    public void run(){
        // Resets the flag, so only a stop requested after run begins ends the loop.
        stopped = false;

        // With no scanner, the current list is reported as finished right away and nothing is
        // polled.
        if (null == scanner) {
            if (listener != null){
                listener.onScanFinished(devices);
            }
            return;
        }

        // The IPs already added in this run. They deduplicate entries within and across both
        // scanner sources.
        List<String> keys = new ArrayList<>();

        // Counter for fallback names. It advances for every device added from getDeviceNames,
        // named or not. For example, if "TV" is added first, the next unnamed device becomes
        // "AndroidBox2".
        int number = 1;
                scanner.start();
                // Poll the scanner up to three times, two seconds apart, unless stopped
                int count = 3;
                // At most about six seconds of polling. A stop takes effect at the next check,
                // after the current sleep and poll.
                while (count > 0 && !stopped) {
                    count--;
                    try {
                        // An interrupt only ends the current sleep early. The loop goes on
                        // polling.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> deviceNames = scanner.getDeviceNames();
                    if (deviceNames != null){
                        Iterator<Map.Entry<String, String>> entries = deviceNames.entrySet().iterator();
	                    Log.i("ScannerThread", "Ips    "+deviceNames.size()+" "+count);
                        while (entries.hasNext()) {
                            Map.Entry<String, String> entry = entries.next();
                            String ip = entry.getKey();
                            String deviceName = entry.getValue();
		                    Log.i("ScannerThread", "ips                 "+ip);
                            if (keys.contains(ip)) continue;
                            PeerDevice peerDevice = new PeerDevice();
                            peerDevice.setDescription(ip);
                            peerDevice.setName(TextUtils.isEmpty(deviceName) ? "AndroidBox" + number : deviceName);
                            peerDevice.setStatus(ConnectMode.SCANNED);
                            devices.add(peerDevice);
                            keys.add(ip);
                            number++;
                        }

                        // Fires after every non-null poll, even when nothing new was added.
                        if (listener != null){
                            listener.onDevicesFound(devices);
                        }
                    }

                }


                // Merged after polling even when stopped. Names are taken as reported, with no
                // fallback numbering.
                List<DeviceInfo> list = scanner.getDeviceList();
                for (DeviceInfo deviceInfo : list) {
                    String ip = deviceInfo.getIp();
                    if (keys.contains(ip)) continue;

                    PeerDevice peerDevice = new PeerDevice();
                    peerDevice.setDescription(ip);
                    peerDevice.setName(deviceInfo.getDeviceName());
                    peerDevice.setStatus(ConnectMode.SCANNED);

                    devices.add(peerDevice);
                    keys.add(ip);
                }

        // Called after the merge and before the final callback.
        scanner.requestState();
        if (listener != null){
            listener.onScanFinished(devices);
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setOnScannerListener(ScannerListener listener){
        this.listener = listener;
    }


    public interface ScannerListener{
        void onScanFinished(List<PeerDevice> devices);
        void onDevicesFound(List<PeerDevice> devices);
    }

    public void setScanner(P2pRemoteControl scanner) {
        this.scanner = scanner;
    }

}
