/*
 * Maps a failed GuideFragment request to a handler code: a transport failure posts 7, and onFailed
 * with the message "failed" in any letter case posts 3.
 */
package com.soldedex.cast.epg.fragment;

import com.soldedex.cast.update.callback.SimpleHttpCallback;

class GuideRequestCallback extends SimpleHttpCallback {
    final GuideFragment fragment;

    GuideRequestCallback(GuideFragment guideFragment) {
        this.fragment = guideFragment;
    }

    @Override
    public void onFailure(int statusCode, String error) {
        fragment.handler.sendEmptyMessage(7);
    }

    @Override
    public void onFailed(int code, String msg) {
        // msg must not be null.
        if (msg.equalsIgnoreCase("failed")) {
            fragment.handler.sendEmptyMessage(3);
        }
    }
}
