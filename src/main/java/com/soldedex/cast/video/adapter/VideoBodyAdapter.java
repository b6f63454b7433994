/*
 * Fills the nested video grid inside each sport section row. When the list has an odd number of
 * videos, the first item uses a header layout and the rest use the body layout.
 * onAttachedToRecyclerView installs BodySpanSizeLookup on a GridLayoutManager so the two view
 * types can take different widths. setVideos replaces the list and refreshes everything, and each
 * bound row gets a BodyClickListener holding this adapter and the holder.
 */
package com.soldedex.cast.video.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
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
import com.soldedex.cast.video.listener.ItemClickListener;
import com.soldedex.cast.video.util.TimeFormatter;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.List;

public class VideoBodyAdapter extends RecyclerView.Adapter<VideoBodyAdapter.BodyViewHolder> {
    private List<StarVideo> videos;
    private Context context;
    private LayoutInflater inflater;
    ItemClickListener listener;
    public VideoBodyAdapter(Context context,ItemClickListener listener){
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBodyHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(BodyViewHolder holder, int position) {
        bindBodyHolder(holder,position);
    }
    public  BodyViewHolder createBodyHolder(ViewGroup parent,int viewType){
        View view;
        // View type 0 comes only from the first position of an odd-sized list; every other type
        // gets the body layout.
        if (viewType==0){
            view = inflater.inflate(R.layout.adapter_video_header_layout,parent,false);
        }else {
            view = inflater.inflate(R.layout.adapter_video_body_layout,parent,false);
        }
        return new BodyViewHolder(view);

    }
    public  void bindBodyHolder(BodyViewHolder holder,int position){
        // videos must be set before binding; getItemCount reports zero while it is null, so no
        // bind is requested until setVideos supplies a list.
        StarVideo starVideo = videos.get(position);
        holder.timeView.setText(TimeFormatter.formatDuration(VideoUtils.getVideoSize(starVideo)));
        holder.introView.setText(starVideo.getDescription());
        Glide.with(context)
                .load(VideoUtils.getPosterUrl(starVideo))
                .apply(
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .skipMemoryCache(false)
                                .placeholder(R.drawable.video_bg_big)
                                .error(R.drawable.video_bg_big))
                .into(holder.posterView);
        holder.itemView.setOnClickListener(new BodyClickListener(this,holder));
    }

    @Override
    public int getItemCount() {
        return videos==null?0:videos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // With any other layout manager the check fails and no span lookup is installed.
        if (manager instanceof GridLayoutManager){
            //为GridLayoutManager设置SpanSizeLookup,当单数情况下需要区分第1列和第二列
            ((GridLayoutManager) manager).setSpanSizeLookup(new BodySpanSizeLookup(this));
        }
    }

    /**
     * For 5 videos, position 0 is type 0 and positions 1 to 4 are type 1; for 4 videos, every
     * position is type 1. RecyclerView asks only for positions below getItemCount, so videos is
     * non-null here.
     */
    @Override
    public int getItemViewType(int position) {
        //根据奇数还是偶数设置不同的ViewType,并在BodySpanSizeLookup中设置不同的占比
        return videos.size()%2!=0&&position<1?0:1;
    }

    static class BodyViewHolder extends RecyclerView.ViewHolder{
        private ImageView posterView;
        private TextView timeView;
        private TextView introView;

        public BodyViewHolder(View itemView) {
            super(itemView);
            posterView = (ImageView) itemView.findViewById(R.id.video_img);
            timeView = (TextView) itemView.findViewById(R.id.video_time);
            introView = (TextView) itemView.findViewById(R.id.tv_introduce);
        }
    }

    public void setVideos(List<StarVideo> videos) {
        this.videos = videos;
        // notifyDataSetChanged rebinds all rows and recomputes view types, which is needed because
        // a count that switches between odd and even changes the layout used at position 0.
        notifyDataSetChanged();
    }
}
