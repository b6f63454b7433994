/*
 * Starts playback of the fragment's currentChannel as it is at click time, not as it was when the
 * listener was created.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

class ChannelDetailClickListener implements View.OnClickListener {
    final ChannelDetailCallback parent;

    ChannelDetailClickListener(ChannelDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.startChannelPlayback(parent.fragment.currentChannel);
    }
}
