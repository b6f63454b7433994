/*
 * Forwards a tap on an app row to onItemTap, but only outside delete mode and at most once per
 * second across all rows.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.util.Log;
import android.view.View;

class AppItemTapListener implements View.OnClickListener{
    final AppRVAdapter adapter;
    final AppRVAdapter.AppViewHolder holder;

    AppItemTapListener(AppRVAdapter adapter, AppRVAdapter.AppViewHolder appViewHolder) {
        this.adapter = adapter;
        this.holder = appViewHolder;
    }

    @Override
    public void onClick(View v) {

        if (adapter.listener != null && !adapter.showDelete) {
            long thisClickTime = System.currentTimeMillis();
            // The last accepted time is kept on the adapter, so this window spans every row: taps
            // at 0, 800 and 1200 ms pass only the first and the third.
            if (thisClickTime - adapter.lastClickTime > 1000) {
                Log.d("cxm", "true");
                adapter.listener.onItemTap( holder.getAdapterPosition());
                adapter.lastClickTime = thisClickTime;
            }
        }

    }
}
