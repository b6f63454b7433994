/*
 * Click handler that starts the permission-checked download in its AboutFragment, then closes the
 * dialog so that its dismiss listener does not run.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

class AboutDismissClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutDismissClickListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkPermissionAndDownload();
        // 关闭对话框前先移除关闭监听
        fragment.dialog.setOnDismissListener(null);
        fragment.dialog.dismiss();
    }
}
