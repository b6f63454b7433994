/*
 * Handles the confirm button that leads to the about screen with a pending download. It registers
 * that screen for back-key handling, closes the dialog, and asks the main handler to close the
 * sliding menu.
 */
package com.soldedex.cast.ui.activity;

import android.view.View;

import com.soldedex.cast.ui.fragment.AboutFragment;
import com.soldedex.cast.util.GlobalState;

class AboutClickListener implements View.OnClickListener {

    final MainActivity activity;

    AboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // 关于
        AboutFragment aboutFragment = new AboutFragment();
        activity.replaceFragment(aboutFragment);
        aboutFragment.setPendingDownload(true);
        activity.addFragmentCallback(aboutFragment);
        GlobalState.setSearchDone(true);

        activity.dialog.dismiss();
        // Message 4 makes MainHandler call closeSlidingMenu 100 ms after this click returns.
        activity.handler.sendEmptyMessageDelayed(4, 100);
    }

}
