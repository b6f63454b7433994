/*
 * Main-thread handler for InputTestActivity that forwards typed text to the device's HTTP endpoint
 * on port 8085 and closes the input when asked.
 */
package com.soldedex.cast.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soldedex.cast.application.StarApplication;

class InputTestHandler extends Handler {

    final InputTestActivity activity;

    InputTestHandler(InputTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case InputTestActivity.messageText:
                String host = StarApplication.getInstance().getHostAddress();
                // When the host address is null or empty the text is dropped and only an error is
                // logged.
                if (host != null && !host.equalsIgnoreCase("")) {
                    // While suppressWatcher is false, the next text message only sets it and is
                    // not sent. After that, each message posts msg.obj's text to the host on port
                    // 8085 followed by textChangePath.
                    if (activity.suppressWatcher) {
                        String url = "http://" + host + ":8085" + InputTestActivity.textChangePath;
                        activity.postKeyboardText(url, msg.obj.toString(), false, false);
                    } else {
                        activity.suppressWatcher = true;
                    }
                } else {
                    Log.e("InputTestActivity", "url is null");
                }
                break;
            case InputTestActivity.messageClose:
                if (this != null) {
                    activity.closeInput();
                }
        }
    }

}
