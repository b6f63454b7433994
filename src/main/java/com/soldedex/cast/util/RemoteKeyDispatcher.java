/*
 * Turns a string of decimal digits into remote-control key codes and sends them through the
 * application's control point. dispatchNumberKeys fills a static pending list and posts message 1
 * to a static Handler. KeyHandler later sends each queued code with sendIrKey, in order, then
 * empties the list. The list is state shared between the two steps, so a new non-empty dispatch
 * made before the handler runs replaces the keys still queued.
 */
package com.soldedex.cast.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.RemoteKey;

import java.util.ArrayList;
import java.util.List;

public class RemoteKeyDispatcher {

    /**
     * Codes waiting for KeyHandler; dispatchNumberKeys writes to this list and handleMessage reads
     * it, then clears it.
     */
    private static List<Integer> pendingKeys = new ArrayList<>();

    /**
     * Created when the class is first loaded, bound to that thread's Looper, so handleMessage runs
     * on that thread.
     */
    private static Handler handler = new KeyHandler();

    public static boolean dispatchNumberKeys(String numbers) {
        if (!TextUtils.isEmpty(numbers)) {
            pendingKeys.clear();
            char[] array = numbers.toCharArray();
            for (char num : array) {
                // Each character maps to its digit key, and any other character becomes -1 and is
                // skipped, e.g. "1-2" queues DIGIT1 then DIGIT2.
                int irRemotKey = 0;
                switch (num) { // 遥控器按键映射
                    case '0':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT0.getValue();
                        break;
                    case '1':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT1.getValue();
                        break;
                    case '2':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT2.getValue();
                        break;
                    case '3':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT3.getValue();
                        break;
                    case '4':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT4.getValue();
                        break;
                    case '5':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT5.getValue();
                        break;
                    case '6':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT6.getValue();
                        break;
                    case '7':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT7.getValue();
                        break;
                    case '8':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT8.getValue();
                        break;
                    case '9':
                        irRemotKey = RemoteKey.APP_KEY_DIGIT9.getValue();
                        break;
                    default:
                        irRemotKey = -1;
                }
                Log.e("DebugLog", "switchTVNum: irRemotKey" + irRemotKey);
                if(irRemotKey != -1)
                pendingKeys.add(irRemotKey);
            }
        }
        // Returns true whenever keys are queued; an empty or digit-free string returns false,
        // unless keys from an earlier dispatch are still pending, in which case another message is
        // posted for them.
        if(pendingKeys.size() != 0){
            handler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }

    private static class KeyHandler extends Handler {

      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 1 :
            // Sends the keys in the order the digits appeared in the string.
            for (int i = 0; i < pendingKeys.size(); ++i) {
                int key = pendingKeys.get(i);
                StarApplication.getInstance().getControlPoint().sendIrKey(key);  // 发送遥控器按键
            }
            // Clearing after the send stops a later message from resending the same digits.
            pendingKeys.clear();
            break;
        }
      }
    }
}
