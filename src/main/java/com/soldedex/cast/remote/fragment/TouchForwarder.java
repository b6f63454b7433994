/*
 * Forwards every touch on the area around the picker to its ViewPager, so swipes there still turn
 * pages.
 */
package com.soldedex.cast.remote.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
    final ModeSelectedFragment fragment;

    TouchForwarder(ModeSelectedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on every touch event, not only on a tap.
        fragment.viewPager.performClick();
        // Returns the pager's handling result, so the area consumes only what the pager consumes.
        return fragment.viewPager.dispatchTouchEvent(event);
    }
}
