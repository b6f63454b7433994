/*
 * Lists DlnaDevice entries in rows whose only bound content is the friendly name read from each
 * device's details.
 */
package com.soldedex.cast.video.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldedex.cast.R;
import com.soldedex.mutilscreen.dlna.device.DlnaDevice;

import java.util.List;

public class DlnaDeviceAdapter extends BaseQuickAdapter<DlnaDevice, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, DlnaDevice device) {
        bindDeviceItem(holder, device);
    }

    /**
     * The caller chooses the row layout, so any layout passed here must contain a view with id
     * device_name for the bind to work.
     */
    public DlnaDeviceAdapter(int layoutResId, @Nullable List<DlnaDevice> data) {
        super(layoutResId, data);
    }

    protected void bindDeviceItem(BaseViewHolder holder, DlnaDevice device) {
        holder.setText(R.id.device_name, device.getDevice().getDetails().getFriendlyName());
    }
}
