/*
 * Handles the update button by closing the current dialog. On a mobile data connection it builds a
 * download dialog that states the download size and lets the user go on through retryClickListener
 * or cancel. Otherwise it calls retryClickListener directly with a null view, with no size
 * warning. The new dialog gets the same dismiss listener, so closing it restores the version
 * views.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.util.NetworkUtil;
import com.soldedex.cast.view.UpdateDialog;

class ShowUpdateClickListener implements View.OnClickListener{
    private final AboutFragment outer;

    ShowUpdateClickListener(AboutFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.dialog.dismiss();
        if (NetworkUtil.isMobileConnected(AboutFragment.appContext)) {

            outer.dialog = new UpdateDialog(outer.getActivity(), UpdateDialog.DialogLayout.download);
            outer.dialog.setOkClickListerner(outer.retryClickListener);
            outer.dialog.setCancleClickListerner(outer.cancelClickListener);
            outer.dialog.setOnDismissListener(outer.dismissListener);
            outer.dialog.setTitle(AboutFragment.appContext.getResources().getString(R.string.check_the_update));
            String buf = AboutFragment.appContext.getResources().getString(R.string.download_require_traffic);
            // The size text from versionChecker fills the placeholder in download_require_traffic
            // through String.format.
            outer.dialog.setDesc(String.format(buf, outer.versionChecker.getSizeText()));
            outer.dialog.setUpdateButtonText(AboutFragment.appContext.getString(R.string.go_on));
            outer.dialog.show();

        } else {
            outer.retryClickListener.onClick(null);
        }

    }
}
