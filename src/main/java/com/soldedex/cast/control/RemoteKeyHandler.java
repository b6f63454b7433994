/*
 * Maps a spoken or typed key phrase to one remote-control key and sends it through the
 * application's control point. A phrase that names no key is tried as a number for channel
 * selection.
 */
package com.soldedex.cast.control;

import android.text.TextUtils;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.CodecUtils;
import com.soldedex.cast.util.EnglishNumberParser;
import com.soldedex.cast.util.RemoteKeyDispatcher;
import com.soldedex.cast.remote.net.TouchAction;
import com.soldedex.cast.remote.net.RemoteKey;

public class RemoteKeyHandler {

    /**
     * Returns true when a key or channel was sent, or when the encoded phrase is empty; a null key
     * throws at the first contains call.
     */
    public static boolean handleKey(String key) {

        boolean isOnKey = false;

        // Matching is case-sensitive substring search in this fixed order, and the first hit wins:
        // "Power Down" contains "Down", so it sends the down key, not power.
        if (key.contains("Up")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_UP.getValue());
            isOnKey = true;
        } else if (key.contains("Down")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_DOWN.getValue());
            isOnKey = true;
        } else if (key.contains("Left")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_LEFT.getValue());
            isOnKey = true;
        } else if (key.contains("Right")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_RIGHT.getValue());
            isOnKey = true;
        } else if (key.contains("Ok")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_OK.getValue());
            isOnKey = true;
        } else if (key.contains("Back")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_EXIT.getValue());
            isOnKey = true;
        } else if (key.contains("Menu")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_MENU.getValue());
            isOnKey = true;
        } else if (key.contains("Power")) {
            // Power is the only key sent through sendIrKeyCode, with an explicit DOWN touch
            // action, instead of sendIrKey.
            StarApplication.getInstance().getControlPoint().sendIrKeyCode(RemoteKey.APP_KEY_POWER.getValue(),
                    TouchAction.DOWN.getValue());
            isOnKey = true;
        } else if (key.contains("Home")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_HOME.getValue());
            isOnKey = true;
        } else if (key.contains("Live") || key.contains("Tv")) {
            StarApplication.getInstance().getControlPoint().sendIrKey(RemoteKey.APP_KEY_DTV.getValue());
            isOnKey = true;
        } else if (RemoteKeyDispatcher.dispatchNumberKeys(EnglishNumberParser.convertWordsToNumber(key))) {
            // A spoken number ("twenty five", "one two") selects that channel.
            isOnKey = true;
        }

        boolean emptyKey = TextUtils.isEmpty(CodecUtils.encode(key));

        // An empty encoded phrase is reported as handled even though no key was sent.
        return emptyKey || isOnKey;
    }

}
