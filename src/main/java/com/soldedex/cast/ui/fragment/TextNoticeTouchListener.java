/*
 * Dismisses the capture preview on touch. Every touch removes the pending MSG_3 auto-hide. If the
 * preview is not visible, the touch is not consumed. Otherwise the touch is consumed and the
 * preview is hidden, and a touch on capture_relate also posts MSG_2 to open the capture view.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;

class TextNoticeTouchListener implements View.OnTouchListener {
        private final MyAppFragment outer;

        TextNoticeTouchListener(MyAppFragment outer) {
            this.outer = outer;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            outer.handler.removeMessages(MyAppFragment.MSG_3);
            if (outer.relateLayout.getVisibility() != View.VISIBLE) {
                return false;
            } else {
                if (v.getId() == R.id.capture_relate) {
                    Log.e("OnTouchListener", "into the text_notice");
                    outer.handler.sendEmptyMessage(MyAppFragment.MSG_2);
                }
                outer.relateLayout.setVisibility(View.GONE);
            }

            return true;
        }
    }
