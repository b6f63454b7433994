/*
 * Handles presses on a row's install button. Only the release (ACTION_UP) of the view with id
 * btn_install2tv counts. Then, if an action listener is set, the row's circle view is reset and
 * the listener gets the position captured at bind time. Down and move events are ignored.
 */
package com.soldedex.cast.apps.adapter;

import android.view.MotionEvent;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;

class InstallTouchListener implements ShadowLayout.BtnPressListener {
    final AppsLocalAdapter adapter;

    final AppsLocalAdapter.AppViewHolder holder;
    final int position;
    InstallTouchListener(AppsLocalAdapter adapter, AppsLocalAdapter.AppViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onPress(ShadowLayout layout, MotionEvent event) {
        if(layout.getId() == R.id.btn_install2tv){
            if(event.getAction() == MotionEvent.ACTION_UP){
                if (adapter.itemActionListener != null) {
                    holder.circleView.setProgressUpdate(-1.0F);
                    adapter.itemActionListener.onInstallClick(position);
                }
            }
        }
    }
}
