/*
 * Applies connection results to the DeviceListFragment and to app-wide state on the handler's
 * thread. A successful link records the host, the selected device and the remote session in
 * StarApplication, re-enables the list, and queries the device's network state and type. A failed
 * link or a disconnect clears the stored host, server address and device name; a failure also
 * shows a toast. Network-type codes are turned into a name and reported as an event, and a device
 * app version of exactly 1.1.0 brings up the update dialog.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.DialogManager;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.ToastUtils;

class DeviceLinkHandler extends Handler {
    final DeviceListFragment fragment;

    DeviceLinkHandler(DeviceListFragment deviceListFragment) {
        fragment = deviceListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2://连接成功
                StarApplication.getInstance().selectDeviceByHost(fragment.currentIp);//设置当前连接的设备
                StarApplication.getInstance().setHostAddress(fragment.currentIp);//设置IP地址
                StarApplication.getInstance().sendEvent("DeviceLinked", "On");//设置连接状态
                StarApplication.getInstance().setRemoteSession(fragment.selectedDevice);//当前选择的连接设备
                fragment.adapter.notifyDataSetChanged();
                // This undoes the lock DeviceItemClickListener applies on tap; the success,
                // failure and disconnect branches each re-enable the list, or it would stay
                // unclickable.
                fragment.listView.setEnabled(true);
                fragment.showSlidePage();
                fragment.requestNetState();//网络类型
                fragment.requestNetworkType();
                break;
            case 1://连接失败
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.setEnabled(true);
                StarApplication.getInstance().setHostAddress("");
                StarApplication.getInstance().selectDeviceByHost("");
                MainActivity.setServerAddress("");
                MainActivity.setDeviceName("");
                ToastUtils.createToast(fragment.getActivity(), "Connected failed!", Toast.LENGTH_SHORT).display();
                break;
            case DeviceListFragment.msgDisconnected://断开连接
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.setEnabled(true);
                StarApplication.getInstance().setHostAddress("");
                StarApplication.getInstance().selectDeviceByHost("");
                MainActivity.setServerAddress("");
                MainActivity.setDeviceName("");
                break;
            case DeviceListFragment.msgNetType://通知更新网络类型
                int netTypeInt = msg.arg1;
                String netType = fragment.getNetTypeName(netTypeInt);
                // When getNetTypeName returns null or an empty name, no LinkedType event is sent.
                if (netType != null && !netType.equals("")) {
                    StarApplication.getInstance().sendEvent("LinkedType", netType);//发送数据
                }
                break;
            case DeviceListFragment.msgAppVersion://设备端应用版本
                String version = (String) msg.obj;
                // The match is an exact string comparison; any other version, or a null one, shows
                // nothing.
                if (version != null && version.equals("1.1.0")) {
                    DialogManager.showUpdateDialog(GlobalState.mainActivity);
                }
                break;
        }
    }
}
