/*
 * Dismisses DialogManager's static deviceDialog whenever the view this listener is set on is
 * clicked.
 */
package com.soldedex.cast.util;

import android.view.View;

/**
 * 点击效果。
 */
final class ScreenClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        DialogManager.deviceDialog.dismiss();
    }
}
