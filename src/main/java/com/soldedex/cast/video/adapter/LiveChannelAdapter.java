/*
 * Shows Channels rows with a name, a description and an icon; convert passes each channel to
 * bindChannelItem, and taps on the change-channel icon are routed through BaseQuickAdapter's
 * child-click mechanism instead of being handled here.
 */
package com.soldedex.cast.video.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldedex.cast.R;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.util.ChannelUtils;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.List;

public class LiveChannelAdapter extends BaseQuickAdapter<Channels, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, Channels channels) {
        bindChannelItem(holder, channels);
    }

    public LiveChannelAdapter(@Nullable List<Channels> data) {
        super(R.layout.live_channel_layout, data);
    }

    protected void bindChannelItem(BaseViewHolder holder, Channels channels) {
        // addOnClickListener registers iv_change_channel as a clickable child, so its taps reach
        // the item-child click listener that the owner sets on this adapter, along with the row
        // position.
        holder.setText(R.id.tv_channel_name, channels.getName())
                .setText(R.id.tv_channel_des, VideoUtils.textOrDefault(channels.getDescription()))
                .addOnClickListener(R.id.iv_change_channel);

        Glide.with(mContext)
                .load(ChannelUtils.getPosterUrl(channels))
                .apply(new RequestOptions().placeholder(R.drawable.advertise_default))
                .into((ImageView) holder.getView(R.id.iv_channel_icon));
    }
}
