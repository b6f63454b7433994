/*
 * Declares one callback that receives the RemoteKey of a selected device.
 */
package com.soldedex.cast.ui.fragment.callback;

import com.soldedex.cast.remote.net.RemoteKey;

public interface DeviceCallback  {
    void onDeviceSelected(RemoteKey key);

}
