/*
 * Clears the activity's upgrade checker whenever the download-confirm dialog closes, whichever way
 * it closes.
 */
package com.soldedex.cast.ui.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final UpdateClickListener owner;

    DialogDismissListener(UpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        owner.activity.upgradeChecker = null;
    }

}
