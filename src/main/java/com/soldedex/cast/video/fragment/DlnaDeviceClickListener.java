/*
 * Handles a tap on a DLNA device in the fragment's device list. It looks up the device's host by
 * list position. If a device is already named and the network is online, it clears the previous
 * connection state first. It then selects the new host, closes both device dialogs and starts
 * casting. Tapping the host that is already selected while a video is current only closes the
 * dialogs.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.PreferenceHelper;

class DlnaDeviceClickListener implements BaseQuickAdapter.OnItemClickListener
{
    final VideoPlayFragment fragment;
    
    DlnaDeviceClickListener(final VideoPlayFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
        // Host of the chosen DLNA device.
        final String host = StarApplication.getInstance().getDevices().get(position).getDevice().getIdentity().getDescriptorURL().getHost();
        // The reset branch runs only when a device name is already set and the network is online;
        // otherwise the new host is selected without clearing anything.
        if (!MainActivity.getDeviceName().equals("") && MainActivity.isNetworkOnline()) {
            // Returns early here so that tapping the current device does not restart playback.
            if (StarApplication.getInstance().getSelectedHostName().equals(host) && StarApplication.getInstance().getCurrentVideo() != null) {
                this.fragment.primaryDlnaDialog.dismiss();
                this.fragment.secondaryDlnaDialog.dismiss();
                return;
            }
            // Host, selection, server address, device name and the saved "lastip" value are all
            // cleared before the new host is selected below.
            StarApplication.getInstance().setHostAddress("");
            StarApplication.getInstance().selectDeviceByHost("");
            ((MainActivity)this.fragment.getActivity()).setServerAddress("");
            ((MainActivity)this.fragment.getActivity()).setDeviceName("");
            PreferenceHelper.getEditor().putString("lastip", "").commit();
        }
        StarApplication.getInstance().selectDeviceByHost(host);
        this.fragment.primaryDlnaDialog.dismiss();
        this.fragment.secondaryDlnaDialog.dismiss();
        this.fragment.startCastPlayback();
    }
}
