/*
 * Shows channel logos in a list, each cell an ImageView loaded with rounded corners from the
 * channel's logo URL. Taps go to a DefaultClassificationClickListener built from this adapter and
 * the holder. lastClickTime and the ItemClickListener are package-private, so same-package classes
 * holding the adapter can reach them. The channel list is fixed at construction, having no setter.
 */
package com.soldedex.cast.epg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.listener.ItemClickListener;
import com.soldedex.cast.epg.util.ChannelUtils;
import com.soldedex.cast.glide.RoundCornerTransform;

import java.util.List;

public class DefaultClassificationAdapter extends RecyclerView.Adapter<DefaultClassificationAdapter.ImageViewHolder>{
    private Context context;
    private List<Channels> channels;
    long lastClickTime;
    ItemClickListener listener;

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.default_classification_item,viewGroup,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, final int position) {
        // Each cell loads its channel's logo URL from ChannelUtils through
        // RoundCornerTransform.loadRoundCorner.
        RoundCornerTransform.loadRoundCorner(context, ChannelUtils.getLogoUrl(channels.get(position)),viewHolder.imageView,4,R.drawable.category_img_default);
        // The listener receives the holder itself, not the position passed to this bind.
        viewHolder.itemView.setOnClickListener(new DefaultClassificationClickListener(this,viewHolder));
    }



    /**
     * The context is used by both onCreateViewHolder and onBindViewHolder; a null channels list is
     * shown as empty by getItemCount.
     */
    public DefaultClassificationAdapter(Context context, List<Channels> channels, ItemClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.default_classification_content);
        }
    }

}
