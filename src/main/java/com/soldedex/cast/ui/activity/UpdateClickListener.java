/*
 * Handles the Download button of the new-version dialog. On mobile data it swaps in a second
 * dialog that shows the download size and asks to go on. Otherwise it goes straight to the about
 * screen with a pending download.
 */
package com.soldedex.cast.ui.activity;

import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.util.NetworkUtil;
import com.soldedex.cast.view.UpdateDialog;

class UpdateClickListener implements View.OnClickListener {

    final MainActivity activity;

    UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (NetworkUtil.isMobileConnected(activity.getApplication())) {
            // The old dialog is dismissed before the field is replaced, since later listeners
            // dismiss whatever the field holds.
            activity.dialog.dismiss();
            activity.dialog = new UpdateDialog(activity, UpdateDialog.DialogLayout.download);
            // Go on reuses aboutListener; closing this dialog by any means clears upgradeChecker
            // through DialogDismissListener.
            activity.dialog.setOnDismissListener(new DialogDismissListener(this));
            activity.dialog.setOkClickListerner(activity.aboutListener);
            activity.dialog.setCancleClickListerner(activity.cancelListener);
            activity.dialog.setTitle(activity.getResources().getString(R.string.check_the_update));
            String text = activity.getResources().getString(R.string.download_require_traffic);
            activity.dialog.setDesc(String.format(text, activity.upgradeChecker.getSizeText()));
            activity.dialog.setUpdateButtonText(activity.getString(R.string.go_on));
            activity.dialog.show();
        } else {
            // AboutClickListener does not use its view argument, so null is passed.
            activity.aboutListener.onClick(null);
            activity.upgradeChecker = null;
        }
    }

}
