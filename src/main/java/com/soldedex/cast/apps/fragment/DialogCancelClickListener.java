/*
 * Handles a click on an UpdateDialog by dismissing it and nothing else, so no download is started.
 */
package com.soldedex.cast.apps.fragment;

import android.view.View;

import com.soldedex.cast.view.UpdateDialog;

class DialogCancelClickListener implements View.OnClickListener {
    final AppsOnLineFragment fragment;
    final UpdateDialog dialog;

    DialogCancelClickListener(AppsOnLineFragment fragment, UpdateDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
