/*
 * Routes taps in the slide menu. menu_item5 and menu_item9 toggle their switches through
 * accessToggleSwitch, while menu_item7 and menu_item8 open FAQFragment and AboutFragment. Opening
 * a page needs a non-empty fragmentStack whose first entry is not already that page. More than 500
 * ms must also have passed since the last page opened, as recorded in startTime.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;

class SlideClickListener implements View.OnClickListener{
    private final SlideFragment outer;

    SlideClickListener(SlideFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.menu_item5:
                SlideFragment.accessToggleSwitch(outer, R.id.vibration_switch, v);
                break;
            case R.id.menu_item7:
                // With startTime 1000, a tap at 1400 is ignored (400 ms), and a tap at 1501 opens
                // the page and becomes the new startTime.
                if (MainActivity.fragmentStack.size() > 0 && !(MainActivity.fragmentStack.get(0) instanceof FAQFragment) && (curTime - outer.startTime) > 500) {
                    // startTime is shared by both menu items, so opening FAQ also holds off
                    // opening About for 500 ms.
                    outer.startTime = curTime;
                    FAQFragment fragment = new FAQFragment();
                    outer.switchFragment(fragment);
                }
                break;
            case R.id.menu_item8:
                // Logs the first stack entry, or null when the stack is empty, before the checks
                // below.
                Log.e("SlideFragment", "onClick: " + String.valueOf(MainActivity.fragmentStack.size() > 0 ? MainActivity.fragmentStack.get(0) : null));
                if (MainActivity.fragmentStack.size() > 0 && !(MainActivity.fragmentStack.get(0) instanceof AboutFragment) && (curTime - outer.startTime) > 500) {
                    outer.startTime = curTime;
                    AboutFragment fragment1 = new AboutFragment();
                    outer.switchFragment(fragment1);
                }
                break;
            case R.id.menu_item9:
                SlideFragment.accessToggleSwitch(outer, R.id.switch_lock_light, v);
                break;

        }

    }
}
