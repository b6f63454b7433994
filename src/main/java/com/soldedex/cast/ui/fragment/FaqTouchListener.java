/*
 * While the FAQ scroll view is dragged, shows its scrollbar and toggles the shadow view: hidden
 * once the bottom of the content is reached, visible otherwise.
 */
package com.soldedex.cast.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

class FaqTouchListener implements View.OnTouchListener {
    final FAQFragment fragment;

    FaqTouchListener(FAQFragment faqFragment) {
        fragment = faqFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                fragment.scrollView.setVerticalScrollBarEnabled(true);
                if (fragment.shadowView != null) {
                    // Example: content 1200 tall, with the view 800 tall and scrolled 400, gives
                    // 1200 <= 1200, so the bottom is reached and the shadow hides.
                    if (fragment.scrollView.getChildAt(0).getMeasuredHeight() <= v.getHeight() + v.getScrollY()) {
                        fragment.shadowView.setVisibility(View.INVISIBLE);
                    } else {
                        fragment.shadowView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        return false;
    }
}
