/*
 * Handles the confirming click on an UpdateDialog: the dialog is dismissed first, then the
 * fragment starts downloading the app at the position captured when the listener was built.
 */
package com.soldedex.cast.apps.fragment;

import android.view.View;

import com.soldedex.cast.view.UpdateDialog;

class DialogConfirmClickListener implements View.OnClickListener {
    final AppsOnLineFragment fragment;
    final UpdateDialog dialog;
    final int position;

    DialogConfirmClickListener(AppsOnLineFragment fragment, UpdateDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 从服务器下载
        fragment.startDownload(position);
    }
}
