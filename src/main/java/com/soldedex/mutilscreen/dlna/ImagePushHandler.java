/*
 * Turns codes posted by the push callbacks into the next step of ImagePushControl's chain or into
 * a result for its callback. Codes with no branch here, such as 15 and 16, do nothing, so that
 * step ends the chain without a result.
 */
package com.soldedex.mutilscreen.dlna;

import android.os.Handler;
import android.os.Message;

/**
 * 处理图片上屏投屏的回复消息
 *
 */
class ImagePushHandler extends Handler{

    final ImagePushControl owner;

    ImagePushHandler(ImagePushControl owner){
        this.owner = owner;
    }

    /**
     * 1 reports result 1 and calls checkTransportInfo(), 2 calls applyMediaUri(), 3 calls play(),
     * 12 reports 1 again, and 0 reports 2.
     */
    @Override public void handleMessage(Message msg) {
        // A successful push reports result 1 twice: here and again on code 12.
        if (msg.what == 1) {
            if (owner.callback != null)
                owner.callback.onCommandResult(1); // push success
            owner.checkTransportInfo();
        } else if (msg.what == 0) {
            if (owner.callback != null)
                owner.callback.onCommandResult(2); // push fail
        } else if (msg.what == 2) {
            owner.applyMediaUri();
        } else if (msg.what == 3) {
            owner.play();
        } else if (msg.what == 12) {
            if (owner.callback != null)
                owner.callback.onCommandResult(1);
        }
    }
}
