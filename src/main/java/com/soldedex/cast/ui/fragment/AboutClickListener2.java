/*
 * Click handler that only dismisses the AboutFragment's dialog; any dismiss listener set on that
 * dialog stays attached and still runs.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

class AboutClickListener2 implements View.OnClickListener {
    final AboutFragment fragment;

    AboutClickListener2(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
