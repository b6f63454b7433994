/*
 * Click listener that dismisses the UpdateDialog it was built with, whatever view was clicked.
 */
package com.soldedex.cast.epg.fragment;

import android.view.View;

import com.soldedex.cast.view.UpdateDialog;

class DismissClickListener implements View.OnClickListener {
    final GuideFragment fragment;
    final UpdateDialog dialog;

    DismissClickListener(GuideFragment guideFragment, UpdateDialog updateDialog) {
        this.fragment = guideFragment;
        this.dialog = updateDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
