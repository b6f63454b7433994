/*
 * Handles the cancel button shared by both update dialogs; it only dismisses whichever dialog
 * MainActivity currently holds.
 */
package com.soldedex.cast.ui.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }

}
