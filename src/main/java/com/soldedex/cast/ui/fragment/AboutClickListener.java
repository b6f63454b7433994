/*
 * Forwards every click on the view it is attached to into the about fragment's checkDoubleClick
 * method, holding no state of its own.
 */
package com.soldedex.cast.ui.fragment;

import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    AboutClickListener(AboutFragment aboutfragment)
    {
        fragment = aboutfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.checkDoubleClick();
    }
}
