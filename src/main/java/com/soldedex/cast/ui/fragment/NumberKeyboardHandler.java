/*
 * Handles two actions for NumberKeyboardFragment. Message 0 empties the display text, and message
 * 1 sets inputLocked back to false. Every message, including other codes, is then passed on to
 * Handler's default handling.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;

class NumberKeyboardHandler extends Handler {
        private final NumberKeyboardFragment outer;

        NumberKeyboardHandler(NumberKeyboardFragment outer) {
            super();
            this.outer = outer;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 清屏
                    outer.display.setText("");
                    break;

                case 1:
                    // 解锁
                    outer.inputLocked = false;

                    break;
            }
            super.handleMessage(msg);
        }
    }
