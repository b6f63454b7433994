/*
 * Handles a tap on one advert row. It records an analytics event named Advertise with the row
 * position as text, then passes that position to the adapter's listener when one is set.
 */
package com.soldedex.cast.epg.adapter;

import android.view.View;

import com.soldedex.cast.application.StarApplication;

class AdvertClickListener implements View.OnClickListener {
    final AdvertAdapter adapter;
    final int position;

    AdvertClickListener(AdvertAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        StarApplication.getInstance().sendEvent("Advertise", "" + this.position);
        if (this.adapter.listener != null) {
            this.adapter.listener.onAdvertClick(this.position);
        }
    }
}
