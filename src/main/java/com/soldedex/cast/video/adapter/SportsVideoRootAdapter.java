/*
 * Builds a vertical list of sport sections in which each row has a title, a "more" link and its
 * own nested two-column grid of videos. The constructor stores the context in a static field that
 * RootViewHolder reads, so an adapter must be constructed before any of its holders are created.
 * Binding parses each section's data_json into StarVideo lists and hands them to the row's
 * VideoBodyAdapter and StarVideoDetailOpener.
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
import com.soldedex.cast.video.bean.SportSections;
import com.soldedex.cast.video.listener.ItemClickListener;
import com.soldedex.cast.video.listener.StarVideoDetailOpener;

import java.util.List;

public class SportsVideoRootAdapter extends RecyclerView.Adapter<SportsVideoRootAdapter.RootViewHolder> {
    /**
     * This field is static and shared by every instance, so new holders use the context of the
     * most recently constructed adapter.
     */
    public static Context context;
    private List<SportSections> sections;
    ItemClickListener clickListener;
    public SportsVideoRootAdapter(Context context,
                                  List<SportSections> sections,
                                  ItemClickListener listener){
        this.context =context;
        this.sections = sections;
        this.clickListener = listener;
    }
    @Override
    public RootViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createRootHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RootViewHolder holder, int position) {
        bindRootHolder(holder,position);
    }

    public  RootViewHolder createRootHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_video_root_layout,parent,false);
        return  new RootViewHolder(view);
    }


    public  void bindRootHolder(RootViewHolder holder, int position){
        holder.typeText.setText(sections.get(position).getName());
        // The section's data_json goes through JsonListParser.parseStarVideos once for the body
        // adapter and again for the opener, so each receives the result of a separate call.
        holder.bodyAdapter.setVideos(JsonListParser.parseStarVideos(sections.get(position).getData_json()));
        holder.bodyListener.setStars(JsonListParser.parseStarVideos(sections.get(position).getData_json()));
        holder.moreText.setOnClickListener(new SportsRootClickListener(this,holder));
    }


    @Override
    public int getItemCount() {
        // A null section list yields zero rows instead of failing.
        return sections==null?0:sections.size();
    }

    static class RootViewHolder extends  RecyclerView.ViewHolder{
        private RecyclerView bodyList;
        private TextView typeText;
        private TextView moreText;
        private GridLayoutManager layoutManager;
        private VideoBodyAdapter bodyAdapter;
        private StarVideoDetailOpener bodyListener;
        int padding;
        public RootViewHolder(View itemView) {
            super(itemView);
            bodyList = (RecyclerView) itemView.findViewById(R.id.rcv_video_body);
            typeText = (TextView) itemView.findViewById(R.id.tv_video_type);
            moreText = (TextView) itemView.findViewById(R.id.tv_video_more);
            padding = (int) context.getResources().getDimension(R.dimen.dp4);
            layoutManager = new GridLayoutManager(itemView.getContext(),2);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setSmoothScrollbarEnabled(true);
            bodyListener = new StarVideoDetailOpener(context);
            bodyAdapter = new VideoBodyAdapter(context,bodyListener);
            bodyList.setHasFixedSize(true);
            // The layout manager is set before the adapter because
            // VideoBodyAdapter.onAttachedToRecyclerView installs its span lookup only when it
            // finds a GridLayoutManager already in place; reversing these two calls would leave
            // the grid without it.
            bodyList.setLayoutManager(layoutManager);
            bodyList.setAdapter(bodyAdapter);
            bodyList.addItemDecoration(new SportsRootItemDecoration(this));
        }


    }
}
