/*
 * Binds ProgramDetail items into hot_program_layout rows: convert forwards each item to
 * bindProgramItem, which sets the introduction text from VideoUtils.getDescriptionOrName and loads
 * the program poster with Glide.
 */
package com.soldedex.cast.video.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldedex.cast.R;
import com.soldedex.cast.video.bean.ProgramDetail;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.List;

public class HotProgramAdapter extends BaseQuickAdapter<ProgramDetail, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, ProgramDetail resource) {
        bindProgramItem(holder, resource);
    }

    public HotProgramAdapter(@Nullable List<ProgramDetail> data) {
        super(R.layout.hot_program_layout, data);
    }

    protected void bindProgramItem(BaseViewHolder holder, ProgramDetail hot) {
        holder.setText(R.id.tv_introduce, VideoUtils.getDescriptionOrName(hot));
        // Only a placeholder is configured, so advertise_default shows while the poster loads;
        // unlike the clip adapters, no separate error drawable is set.
        Glide.with(mContext)
                .load(hot.getPoster())
                .apply(new RequestOptions().placeholder(R.drawable.advertise_default))
                .into((ImageView) holder.getView(R.id.video_img));
    }
}
