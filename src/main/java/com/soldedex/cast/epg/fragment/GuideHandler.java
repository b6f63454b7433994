/*
 * Dispatches the codes sent to a GuideFragment's handler. Code 2 shows a platform's categories, 4
 * updates a channel's program, and 6 cancels the EPG request and shows the not-logged-in state.
 * Codes 3 and 7 show short toasts, and any other code is ignored.
 */
package com.soldedex.cast.epg.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.entity.ChannelEPGEvent;
import com.soldedex.cast.util.ToastUtils;

class GuideHandler extends Handler {
    final GuideFragment fragment;

    /**
     * With no Looper given, the handler binds to the Looper of the thread that creates it, and
     * handleMessage runs on that thread.
     */
    GuideHandler(GuideFragment guideFragment) {
        this.fragment = guideFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // msg.obj must be a String for code 2 and a ChannelEPGEvent for code 4, or the
                // cast throws ClassCastException.
                fragment.showPlatformCategories((String) msg.obj);
                return;
            case 3:
                ToastUtils.makeText(this.fragment.getContext(), this.fragment.getString(R.string.channel_not_exist), Toast.LENGTH_SHORT).show();
                return;
            case 4:
                fragment.updateChannelProgram((ChannelEPGEvent) msg.obj);
                return;
            case 6:
                fragment.epgRequest.cancel();
                fragment.showNotLoggedIn();
                return;
            case 7:
                ToastUtils.makeText(this.fragment.getContext(), this.fragment.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
