package com.soldedex.cast.epg.fragment;

import android.view.MotionEvent;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.entity.NotifyEvent;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.view.UpdateDialog;

class ShadowTouchListener implements ShadowLayout.BtnPressListener {
    final GuideFragment fragment;
    final NotifyEvent event;
    final UpdateDialog dialog;

    ShadowTouchListener(GuideFragment guideFragment, NotifyEvent notifyEvent, UpdateDialog updateDialog) {
        this.fragment = guideFragment;
        this.event = notifyEvent;
        this.dialog = updateDialog;
    }

    @Override
    public void onPress(ShadowLayout shadowLayout, MotionEvent ev) {
        // The action runs only on release.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.event.getPlatformInfosList();
            switch (shadowLayout.getId()) {
                case R.id.btn_change2s:
                case R.id.btn_change2t:
                case R.id.btn_order_confirm:
                    // All three buttons play the event's channel with the same fixed arguments.
                    this.fragment.playChannel(this.event.getChannelName(), "550", "dth", false);
                    break;
            }
            // The dialog is dismissed on any release, including for buttons not listed above.
            this.dialog.dismiss();
        }
    }
}
