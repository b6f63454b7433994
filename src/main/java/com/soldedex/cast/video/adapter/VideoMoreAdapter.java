/*
 * Shows a flat list of StarVideo rows in adapter_video_more_layout. Each row has a duration,
 * description text from VideoUtils.getDescriptionOrDefault and a Glide poster. Taps go to a
 * MoreClickListener built from this adapter and the row's holder.
 */
package com.soldedex.cast.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.listener.StarVideoDetailOpener;
import com.soldedex.cast.video.util.TimeFormatter;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoMoreAdapter extends RecyclerView.Adapter<VideoMoreAdapter.MoreViewHolder> {
    /**
     * The empty ArrayList is replaced by the constructor argument, which may be null; getItemCount
     * then reports zero rows.
     */
    private List<StarVideo> videos = new ArrayList<>();
    private Context context;
    StarVideoDetailOpener listener;
    public VideoMoreAdapter(Context context,List<StarVideo> videos,StarVideoDetailOpener listener){
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMoreHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(MoreViewHolder holder, int position) {
        bindMoreHolder(holder,position);
    }

    public  MoreViewHolder createMoreHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_video_more_layout,parent,false);
        return new MoreViewHolder(view);
    }
    public  void bindMoreHolder(MoreViewHolder holder, int position){
        // Duration, description and poster each read the same list element. The poster request
        // caches the decoded resource on disk and keeps the memory cache on, with video_bg_small
        // shown while loading and on failure.
        holder.timeView.setText(TimeFormatter.formatDuration(VideoUtils.getVideoSize(videos.get(position))));
        holder.introView.setText(VideoUtils.getDescriptionOrDefault(videos.get(position)));
        Glide.with(context)
                .load(VideoUtils.getPosterUrl(videos.get(position)))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .skipMemoryCache(false)
                        .placeholder(R.drawable.video_bg_small).error(R.drawable.video_bg_small))
                .into(holder.posterView);
        // A new listener is attached on every bind, and setOnClickListener replaces the recycled
        // row's previous listener rather than adding another one.
        holder.itemView.setOnClickListener(new MoreClickListener(this,holder));
    }

    @Override
    public int getItemCount() {
        return videos==null?0:videos.size();
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder{
        private ImageView posterView;
        private TextView timeView;
        private TextView introView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.video_img);
            timeView = (TextView) itemView.findViewById(R.id.video_time);
            introView = (TextView) itemView.findViewById(R.id.tv_introduce);
        }
    }

}
