/*
 * Click handler for one mode icon page. It captures the page position and hands it to
 * ModePagerAdapter.selectMode.
 */
package com.soldedex.cast.remote.adapter;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final ModePagerAdapter adapter;
    final int position;

    ModeClickListener(ModePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectMode(position);
    }
}
