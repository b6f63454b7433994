/*
 * Click handler that asks its DeviceListContainFragment to exit, whichever view was clicked.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

class DeviceListContainClickListener implements View.OnClickListener {
    final DeviceListContainFragment fragment;

    DeviceListContainClickListener(DeviceListContainFragment deviceListContainFragment) {
        fragment = deviceListContainFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitFragment();
    }
}
