/*
 * Click callback carrying a RecyclerView item's view, holder and position.
 */
package com.soldedex.cast.epg.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
}
