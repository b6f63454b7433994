/*
 * Handles message 0 from BootActivity. It marks the launch as done, then opens the guide screen on
 * first boot or the main screen otherwise, with a fade. It finishes the boot screen so back does
 * not return to it.
 */
package com.soldedex.cast.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.soldedex.cast.R;

class BootHandler extends Handler {

    final BootActivity activity;

    BootHandler(BootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other message code is ignored.
        if (msg.what == 0) {
            activity.launched = true;
            Intent intent = null;
            if (activity.firstBoot) {
                intent = new Intent(activity, SplashActivity.class);
            } else {
                intent = new Intent(activity, MainActivity.class);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            activity.finish();
        }
    }

}
