/*
 * Forwards a click on a row's container to the adapter's item-click listener, passing the clicked
 * view and the position captured at bind time.
 */
package com.soldedex.cast.apps.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AppsLocalAdapter adapter;
    final int position;
    ItemClickListener(AppsLocalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }
}
