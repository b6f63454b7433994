/*
 * Passes a play-button tap to the adapter's selectListener, if set, with the position fixed when
 * the row was bound rather than the holder's current one.
 */
package com.soldedex.cast.epg.adapter;

import android.view.View;

class SelectPositionClickListener implements View.OnClickListener {
    final SelectAdapter adapter;
    final int position;

    SelectPositionClickListener(SelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (this.adapter.selectListener != null) {
            this.adapter.selectListener.onPositionSelected(this.position);
        }
    }
}
