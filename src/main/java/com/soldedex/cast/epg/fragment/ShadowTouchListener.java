package com.soldedex.cast.epg.fragment;

import android.view.MotionEvent;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.bean.BasePlatformInfos;
import com.soldedex.cast.epg.entity.NotifyEvent;
import com.soldedex.cast.epg.util.ChannelUtils;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.cast.view.UpdateDialog;

import java.util.List;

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
            List<BasePlatformInfos> platformInfos = this.event.getPlatformInfosList();
            switch (shadowLayout.getId()) {
                case R.id.btn_change2s:
                case R.id.btn_change2t:
                case R.id.btn_order_confirm:
                    // The S button plays the event's channel on DTH and the T button on DTT, each
                    // under its number there; the confirm button, shown for a single platform,
                    // plays it on that one.
                    String platform = shadowLayout.getId() == R.id.btn_change2s ? "DTH"
                            : shadowLayout.getId() == R.id.btn_change2t ? "DTT" : platformInfos.get(0).getTvPlatForm();
                    this.fragment.playChannel(this.event.getChannelName(),
                            ChannelUtils.getChannelNumberByPlatform(platformInfos, platform), platform, false);
                    break;
            }
            // The dialog is dismissed on any release, including for buttons not listed above.
            this.dialog.dismiss();
        }
    }
}
