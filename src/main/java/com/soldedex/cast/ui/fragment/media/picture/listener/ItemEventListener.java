/*
 * Callbacks a list adapter uses to report touch, click and check events on a row, along with its
 * holder and adapter position.
 */
package com.soldedex.cast.ui.fragment.media.picture.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecycleView Item 事件监听
 *
 */
public interface ItemEventListener {

    boolean onItemTouch(View view, MotionEvent event, RecyclerView.ViewHolder holder, int position);

    void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

    void onItemCheck(View view, boolean isChecked, RecyclerView.ViewHolder holder, int position);

}
