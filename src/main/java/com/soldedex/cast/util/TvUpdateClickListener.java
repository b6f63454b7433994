package com.soldedex.cast.util;

import android.view.View;

/**
 * OK of the "TV needs update" dialog: the update itself happens on the TV, so it only closes the
 * dialog.
 */
final class TvUpdateClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        DialogManager.deviceDialog.dismiss();
    }
}
