/*
 * Shows a list of StarVideo clips with BaseQuickAdapter, which calls convert for each row it
 * binds; convert hands the row to bindClipItem, which fills the duration and title text and starts
 * a Glide load of the poster into the row's image.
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

public class ClipsVideoAdapter extends BaseQuickAdapter<StarVideo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, StarVideo video) {
        bindClipItem(holder, video);
    }

    /**
     * The row layout is fixed to clips_video_item, so callers pass only the list, which goes to
     * the base adapter unchanged.
     */
    public ClipsVideoAdapter(@Nullable List<StarVideo> data) {
        super(R.layout.clips_video_item, data);
    }

    protected void bindClipItem(BaseViewHolder holder, StarVideo video) {
        holder.setText(R.id.video_time, TimeFormatter.formatDuration(VideoUtils.getVideoSize(video)))
                .setText(R.id.tv_introduce, VideoUtils.textOrDefault(video.getName()));

        Glide.with(mContext)
                .load(VideoUtils.getPosterUrl(video))
                .apply(new RequestOptions().placeholder(R.drawable.video_clip_bg).error(R.drawable.video_clip_bg))
                .into((ImageView) holder.getView(R.id.video_img));
    }
}
