/*
 * Reports a long press on any app row to the adapter's listener, without a position.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.View;

class AppItemLongClickListener implements View.OnLongClickListener {

    final AppRVAdapter adapter;


    AppItemLongClickListener(AppRVAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick();
        }
        // Returning false leaves the press unconsumed, so releasing it can still fire the row's
        // tap listener.
        return false;
    }
}
