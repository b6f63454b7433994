/*
 * Confirms an uninstall from the dialog. Unless the screen is off, it sets uninstall mode and
 * sends the uninstall request with the package and its position. It then closes the dialog, clears
 * connectReady and plays the explosion animation on the item's view. While the screen is off, the
 * click does nothing.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
    private final MyAppFragment outer;
    private final String packageName;
    private final int position;
    private final View itemView;

    ItemClickListener(MyAppFragment outer, String packageName, int position, View itemView) {
        this.outer = outer;
        this.packageName = packageName;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if (!outer.isScreenOff() ) {
            outer.uninstallMode = true;
            outer.pending = false;
            outer.requestUninstallApp(packageName, position, itemView);
            outer.dialog.dismiss();
            outer.connectReady =false;
            outer.createExplosionAnimator(itemView).start();

        }

    }
}
