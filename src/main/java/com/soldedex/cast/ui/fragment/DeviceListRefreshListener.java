/*
 * Starts a fresh device scan on the DeviceListFragment each time a_ is called, ignoring the layout
 * object passed in.
 */
package com.soldedex.cast.ui.fragment;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.c;

class DeviceListRefreshListener implements c {
    final DeviceListFragment fragment;

    DeviceListRefreshListener(DeviceListFragment deviceListFragment) {
        this.fragment = deviceListFragment;
    }

    @Override
    public void a_(h refreshLayout) {
        fragment.startScan();
    }
}
