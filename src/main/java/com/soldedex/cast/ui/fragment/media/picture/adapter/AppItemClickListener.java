/*
 * Forwards a click on an app row's delete button to the adapter's listener, with the row's current
 * adapter position and root view. It does nothing while no listener is set.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.view.View;

class AppItemClickListener implements View.OnClickListener{
    final AppRVAdapter adapter;
    final AppRVAdapter.AppViewHolder holder;
    AppItemClickListener(AppRVAdapter adapter, AppRVAdapter.AppViewHolder appViewHolder) {
        this.adapter = adapter;
        this.holder = appViewHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.getAdapterPosition(), holder.rootView);
        }
    }
}
