/*
 * Forwards a delete-button click to the adapter's action listener with the position captured at
 * bind time, and does nothing when no listener is set.
 */
package com.soldedex.cast.apps.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final AppsLocalAdapter adapter;
    final int position;
    DeleteClickListener(AppsLocalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.itemActionListener != null) {
            adapter.itemActionListener.onDeleteClick(position);
        }
    }
}
