package com.soldedex.cast.ui.fragment.media.music;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.util.ToastUtils;

/**
 * Maps message codes to fragment actions. 1 plays position arg1 from the start, 2 plays the next
 * track with arg1 as the minimum push interval, 26 stops, and 100 stops and shows the push-failure toast.
 */
class MusicHandler extends Handler {
    final MusicFragment fragment;

    MusicHandler(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.playItemAt(msg.arg1, 0);
                break;
            case 2:
                fragment.playNext(msg.arg1);
                break;
            case 26:
                fragment.stopPlayer();
                break;
            case 100:
                fragment.stopPlayer();
                ToastUtils.makeText(fragment.getActivity(), fragment.getString(R.string.media_push_failed), Toast.LENGTH_LONG)
                        .show();
                break;
        }
    }
}
