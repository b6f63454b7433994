/*
 * Binds StarVideo items into rows whose layout the caller supplies, setting duration text, the
 * description and a Glide poster through convert and bindPrevueItem.
 */
package com.soldedex.cast.video.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldedex.cast.R;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.util.TimeFormatter;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.List;

public class PrevueMoreAdapter extends BaseQuickAdapter<StarVideo,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, StarVideo item) {
        bindPrevueItem(helper, item);
    }

    public PrevueMoreAdapter(int layoutResId, @Nullable List<StarVideo> data) {
        super(layoutResId, data);
    }

    protected void bindPrevueItem(BaseViewHolder holder, StarVideo item) {
        // The duration comes from VideoUtils.getVideoSize passed to TimeFormatter.formatDuration.
        // The description is set directly, without the default-text helper the clip adapter uses,
        // so the row shows exactly what getDescription returns.
        holder.setText(R.id.video_time, TimeFormatter.formatDuration(VideoUtils.getVideoSize(item)))
                .setText(R.id.tv_introduce, item.getDescription());

        Glide.with(mContext)
                .load(VideoUtils.getPosterUrl(item))
                .apply(new RequestOptions().placeholder(R.drawable.video_bg_small).error(R.drawable.video_bg_small))
                .into((ImageView) holder.getView(R.id.video_img));
    }
}
