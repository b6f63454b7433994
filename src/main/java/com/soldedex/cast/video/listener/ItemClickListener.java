/*
 * Receives a click on a list cell with the clicked view, its holder and the adapter position.
 */
package com.soldedex.cast.video.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
}
