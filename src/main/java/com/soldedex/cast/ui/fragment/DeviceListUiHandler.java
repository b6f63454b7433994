/*
 * Runs DeviceListFragment UI updates on the handler's thread. After a scan it ends the refresh and
 * shows or hides the empty notice according to the adapter count. Message 1 asks MainActivity to
 * restart its DLNA search.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;

class DeviceListUiHandler extends Handler {
    final DeviceListFragment fragment;

    DeviceListUiHandler(DeviceListFragment deviceListFragment) {
        fragment = deviceListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -2://扫描完成时调用
                fragment.finishRefresh();//结束下拉刷新
                if (fragment.adapter.getCount() == 0) {//没有投屏设备时
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.noticeText.setText(fragment.context.getString(R.string.no_device));
                } else {
                    fragment.emptyView.setVisibility(View.GONE);//有投屏设备时
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case 1:
                ((MainActivity) fragment.getActivity()).restartDlnaSearch();
                break;
        }
    }
}
