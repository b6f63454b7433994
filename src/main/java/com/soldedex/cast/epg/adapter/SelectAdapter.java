/*
 * Shows programmes as cards, each bound straight from the Programs at its position. A card shows
 * channel name, title, time range, description, a live-progress bar and a channel poster. Card
 * taps go to clickListener with a 50 ms debounce; play-button taps go to selectListener. Both
 * listeners read these package-level fields at click time, so setSelectListener still takes effect
 * for rows already bound. setPrograms replaces the whole list.
 */
package com.soldedex.cast.epg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.view.ProgressViewText;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.listener.ItemClickListener;
import com.soldedex.cast.epg.listener.PositionCallback;
import com.soldedex.cast.epg.util.DateFormatter;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter {

    private static final String TAG = SelectAdapter.class.getSimpleName();
    private Context context;
    private List<Programs> programs;
    ItemClickListener clickListener;
    /**
     * Time in ms of the last accepted card tap, shared by all rows, so two taps on different cards
     * within 50 ms count as one.
     */
    long lastClickTime;
    /**
     * Optional; SelectPositionClickListener skips the call while this is null.
     */
    PositionCallback selectListener;

    public SelectAdapter(Context context, List<Programs> programList, ItemClickListener clickListener) {
        this.context = context;
        this.programs = programList;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSelectViewHolder((SelectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createSelectViewHolder(viewGroup, viewType);
    }

    public SelectViewHolder createSelectViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_select_content_item, viewGroup, false);
        return new SelectViewHolder(view);
    }

    public void bindSelectViewHolder(SelectViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder: " + position);

        // A null entry leaves the recycled row showing its previous content, but its click
        // listeners are still replaced below.
        Programs info = programs.get(position);
        if (info != null) {
            long startTime = info.getStartDate();
            long endTime = info.getEndDate();
            holder.channelName.setText(info.getChannelName());
            if (info.getDescription() != null) {
                holder.introduce.setText(info.getDescription());
                holder.introduce.setVisibility(View.VISIBLE);
                // A description of NA, in any letter case, is hidden like a missing one.
                if (info.getDescription().equalsIgnoreCase("NA")) {
                    holder.introduce.setVisibility(View.GONE);
                }
            } else {
                holder.introduce.setVisibility(View.GONE);
            }
            if (info.getName() != null) {
                holder.showName.setText(info.getName());
            } else {
                holder.showName.setText("Nothing");
            }
            // A start time of 0 is shown as Nothing rather than formatted.
            if (startTime == 0) {
                holder.showTime.setText("Nothing");
            } else {
                holder.showTime.setText(DateFormatter.formatTime(startTime) + "-" + DateFormatter.formatTime(endTime));
            }

            // The bar shows only while now lies between start and end inclusive; otherwise it is
            // hidden so a recycled row does not keep an old value.
            if (System.currentTimeMillis() <= endTime
                    && System.currentTimeMillis() >= startTime) {
                // Long arithmetic truncates before the float conversion. With start 1,000,000 and
                // end 1,600,000, a now of 1,300,000 gives 50, and a now of 1,100,000 gives 16
                // rather than 16.67.
                float progress = ((System.currentTimeMillis() - startTime) * 100)
                        / (endTime - startTime);
                holder.progressBar.setCurrentCount(progress);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }

            if (programs.get(position).getChannelPosterurl() != null) {
                // The poster is fetched on every bind with disk and memory caches skipped; the
                // default image shows while loading and on error.
                Glide.with(context).load(programs.get(position).getChannelPosterurl())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true).placeholder(R.drawable.select_default)
                                .error(R.drawable.select_default))
                        .into(holder.selectImg);
            } else {
                // Clearing cancels any request still pending from this holder's earlier row, so an
                // old poster cannot land over the default image.
                Glide.with(context).clear(holder.selectImg);
                holder.selectImg.setImageResource(R.drawable.select_default);
            }
        }
        // New listeners are made on every bind. The card listener reads the holder's position at
        // tap time, while the play listener keeps the position passed here.
        holder.itemView.setOnClickListener(new SelectItemClickListener(this, holder));
        holder.playButton.setOnClickListener(new SelectPositionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return programs == null ? 0 : programs.size();
    }

    public void setPrograms(List<Programs> programList) {
        programs = programList;
        // Rebinds every visible row.
        notifyDataSetChanged();
    }

    public void setSelectListener(PositionCallback selectListener) {
        this.selectListener = selectListener;
    }

    static class SelectViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectImg, playButton;
        private TextView channelName, showName, showTime, introduce;
        private ProgressViewText progressBar;

        public SelectViewHolder(View itemView) {
            super(itemView);

            selectImg = itemView.findViewById(R.id.select_img);
            channelName = itemView.findViewById(R.id.channel_name);
            showName = itemView.findViewById(R.id.show_name);
            showTime = itemView.findViewById(R.id.show_time);
            playButton = itemView.findViewById(R.id.play);
            introduce = itemView.findViewById(R.id.introduce);
            progressBar = itemView.findViewById(R.id.select_item_progressbar);
        }
    }
}
