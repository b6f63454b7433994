/*
 * When EpgManager finishes loading, posts message 2 with the fragment's tvPlatform to the
 * fragment's handler; GuideHandler treats code 2 as "show that platform's categories".
 */
package com.soldedex.cast.epg.fragment;

import android.os.Message;

import com.soldedex.cast.epg.EpgManager;

class GuideEpgCallback implements EpgManager.OnLoadFinishListener {
    final GuideFragment fragment;

    GuideEpgCallback(GuideFragment guideFragment) {
        this.fragment = guideFragment;
    }

    @Override
    public void onLoadFinished() {
        Message message = Message.obtain();
        message.what = 2;
        // tvPlatform is read at the moment loading finishes, not when this callback was created.
        message.obj = this.fragment.tvPlatform;
        this.fragment.handler.sendMessage(message);
    }
}
