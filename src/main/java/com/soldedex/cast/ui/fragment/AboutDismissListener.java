/*
 * Runs when an AboutFragment dialog is dismissed: it redraws the version views with false and puts
 * checkTouchListener back on the update button.
 */
package com.soldedex.cast.ui.fragment;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnDismissListener {
        private final AboutFragment outer;

        AboutDismissListener(AboutFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            outer.refreshVersionViews(false);
            outer.updateButton.setOnTouchListener(outer.checkTouchListener);

        }
    }
