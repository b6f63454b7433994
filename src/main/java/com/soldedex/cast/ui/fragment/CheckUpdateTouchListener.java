/*
 * On finger release, starts an upgrade check whose outcome arrives through UpgradeCheckCallback,
 * shows a checking message, and unhooks itself from updateButton.
 */
package com.soldedex.cast.ui.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;

class CheckUpdateTouchListener implements View.OnTouchListener {
    final AboutFragment fragment;

    CheckUpdateTouchListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("cxm", "checkListener");
            fragment.versionChecker.getUpgradeInfo(new UpgradeCheckCallback(this));
            fragment.updateTextView.setText(AboutFragment.appContext.getString(R.string.checking_the_update));
            // With the listener removed, further taps cannot start another check while one is
            // pending.
            fragment.updateButton.setOnTouchListener(null);
        }
        return false;
    }
}
