/*
 * Shows a list of video sections, one row per section, each with a title, a "more" link and a
 * nested two-column grid of that section's videos. Binding a row parses the section's first widget
 * data into video items and hands the same list both to the row's grid adapter and to the opener
 * that plays a tapped video, so grid positions and opener positions line up. Clicks on "more" go
 * through RootClickListener to the listener given to the constructor. The context is kept in a
 * static field that row holders read when they are built, so the adapter must be constructed
 * before any holder is created.
 */
package com.soldedex.cast.video.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.util.JsonListParser;
import com.soldedex.cast.video.bean.SectionsData;
import com.soldedex.cast.video.listener.ItemClickListener;
import com.soldedex.cast.video.listener.StarVideoDetailOpener;
import com.soldedex.cast.video.util.VideoUtils;

import java.util.List;

public class VideoRootAdapter extends RecyclerView.Adapter {

    /**
     * Static, so one value is shared by every instance; each new adapter overwrites it, and
     * RootViewHolder reads it in its constructor.
     */
    public static Context context;
    private List<SectionsData> sections;

    ItemClickListener itemClickListener;

    public VideoRootAdapter(Context context, List<SectionsData> sections, ItemClickListener listener) {
        this.context = context;
        this.sections = sections;
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RootViewHolder) holder, position);
    }

    public RootViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_video_root_layout, parent, false);
        return new RootViewHolder(v);
    }

    public void bindHolder(RootViewHolder holder, int position) {
        // Each bind replaces the title, grid items and opener list, since holders are reused for
        // other sections.
        holder.titleView.setText(sections.get(position).getName());
        // The body adapter and the opener below get separately parsed lists from the same data,
        // keeping index n in the grid equal to index n in the opener.
        holder.bodyAdapter.setVideos(JsonListParser.parseStarVideos(VideoUtils.getFirstWidgetData(sections.get(position))));
        holder.starVideoListener.setStars(JsonListParser.parseStarVideos(VideoUtils.getFirstWidgetData(sections.get(position))));
        // A new listener is set on each bind; the position it reports is looked up at click time.
        holder.moreView.setOnClickListener(new RootClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // A null section list shows as empty instead of failing.
        return sections == null ? 0 : sections.size();
    }

    /**
     * Builds its nested grid, adapter, opener and decoration once, so rebinding only swaps data
     * and does not stack decorations.
     */
    static class RootViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView bodyList;
        private TextView titleView, moreView;

        private GridLayoutManager layoutManager;
        private VideoBodyAdapter bodyAdapter;
        private StarVideoDetailOpener starVideoListener;
        int spacing;

        public RootViewHolder(View itemView) {
            super(itemView);

            bodyList = (RecyclerView) itemView.findViewById(R.id.rcv_video_body);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_type);
            moreView = (TextView) itemView.findViewById(R.id.tv_video_more);

            // Gap size in pixels, read by RootItemDecoration for the right edge of alternate
            // cells.
            spacing = (int) context.getResources().getDimension(R.dimen.dp4);

            // Two columns, matching the even/odd spacing rule in RootItemDecoration.
            layoutManager = new GridLayoutManager(itemView.getContext(), 2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setSmoothScrollbarEnabled(true);

            // The opener is owned by this holder and passed to the grid adapter as its click
            // target, so bindHolder must fill both with matching lists.
            starVideoListener = new StarVideoDetailOpener(context);
            bodyAdapter = new VideoBodyAdapter(context, starVideoListener);

            bodyList.setHasFixedSize(true);

            bodyList.setLayoutManager(layoutManager);
            bodyList.setAdapter(bodyAdapter);
            bodyList.addItemDecoration(new RootItemDecoration(this));
        }
    }
}
