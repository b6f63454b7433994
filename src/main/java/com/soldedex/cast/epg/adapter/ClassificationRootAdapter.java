/*
 * Renders one section per pay package: a title above a nested RecyclerView laid out as a
 * four-column vertical grid. The nested list's adapter is whatever the package returns from
 * getmBodyAdapter. Each holder builds its own GridLayoutManager once, in its constructor, and
 * reuses it on every bind.
 */
package com.soldedex.cast.epg.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.entity.PayPackage;

import java.util.ArrayList;
import java.util.List;

public class ClassificationRootAdapter extends RecyclerView.Adapter<ClassificationRootAdapter.RootViewHolder> {
    /**
     * Static, so all instances share one context and each constructor call overwrites it for every
     * instance; onCreateViewHolder inflates with whichever was set last.
     */
    public static Context context;
    List<PayPackage> payPackages = new ArrayList<>();

    @Override
    public RootViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.classification_body_layout,viewGroup,false);
        return new RootViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RootViewHolder rootViewHolder, final int position) {
        rootViewHolder.titleView.setText(payPackages.get(position).getTitle());
        // Tells the nested list that its own size does not change when its adapter's contents
        // change.
        rootViewHolder.recyclerView.setHasFixedSize(true);
        rootViewHolder.recyclerView.setLayoutManager(rootViewHolder.layoutManager);
        // Setting the package's adapter on each bind swaps the channels shown when a recycled row
        // is bound to a different package.
        rootViewHolder.recyclerView.setAdapter(payPackages.get(position).getmBodyAdapter());
    }


    public ClassificationRootAdapter(Context context, List<PayPackage> payPackages) {
        ClassificationRootAdapter.context = context;
        this.payPackages = payPackages;
    }


    @Override
    public int getItemCount() {
        return payPackages == null ? 0 : payPackages.size();
    }

    static class RootViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private GridLayoutManager layoutManager;
        private RecyclerView recyclerView;
        public RootViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.classification_root_body_rcv);
            titleView = (TextView) itemView.findViewById(R.id.classification_title);

            // The second argument is the span count, so channels wrap into rows of four.
            layoutManager = new GridLayoutManager(itemView.getContext(),4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);  // 纵向
            layoutManager.setSmoothScrollbarEnabled(true);  // 使用平滑滚动条
        }
    }
}
