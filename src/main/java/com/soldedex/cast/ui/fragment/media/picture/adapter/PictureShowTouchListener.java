/*
 * Hands touch events on a picture grid item to the adapter's event listener. The returned value
 * decides whether the view treats the touch as consumed.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

class PictureShowTouchListener implements View.OnTouchListener {
    final PictureShowRVAdapter adapter;
    final RecyclerView.ViewHolder holder;

    PictureShowTouchListener(PictureShowRVAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return adapter.eventListener.onItemTouch(v, event, holder, holder.getAdapterPosition());
    }
}
