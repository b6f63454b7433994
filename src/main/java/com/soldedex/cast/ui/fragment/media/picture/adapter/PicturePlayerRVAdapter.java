/*
 * Shows an array of images as thumbnails for the picture player and highlights the one at
 * selectedPosition with a border color. The images load from local files through Glide, and large
 * GIFs are decoded as a still bitmap. Each bind attaches touch, click and focus listeners that
 * reach the package-private eventListener. setSelectedPosition rebinds every row so the highlight
 * moves.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.media.picture.listener.ItemEventListener;
import com.soldedex.cast.ui.fragment.view.ImageViewBorder;
import com.soldedex.cast.ui.model.Image;
import com.soldedex.cast.util.GifUtil;

public class PicturePlayerRVAdapter extends RecyclerView.Adapter {

    private Context context;
    private Image[] images;
    /**
     * Starts at 0, so the first image is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    ItemEventListener eventListener;

    public PicturePlayerRVAdapter(Context context, Image[] images, ItemEventListener eventListener) {

        this.images = images;
        this.context = context;
        this.eventListener = eventListener;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PlayerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public PlayerViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.picture_single_show_item, parent, false);

        return new PlayerViewHolder(view);
    }

    public void bindHolder(PlayerViewHolder holder, int position) {

        holder.itemView.setClickable(true);

        Image image = images[position];

        String imagePath = "file://" + image.path;

        // GIFs larger than 1048576 bytes (1 MiB) load as a still bitmap with no disk cache, at low
        // priority. Smaller GIFs and all other images take the normal path.
        if (GifUtil.isGif(imagePath) && image.size > 1048576) {
            Glide.with(context)
                    .asBitmap()
                    .load(imagePath)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.picture_default_bg)
                            .error(R.drawable.picture_default_bg)
                            .dontAnimate()
                            .centerCrop()
                            .priority(Priority.LOW))
                    .into(holder.image);
        } else {
            // This branch keeps the memory cache on and loads at normal priority.
            Glide.with(context)
                    .load(imagePath)
                    .apply(new RequestOptions()
                            .priority(Priority.NORMAL)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.picture_default_bg)
                            .error(R.drawable.picture_default_bg)
                            .dontAnimate()
                            .centerCrop())
                    .into(holder.image);
        }

        holder.itemView.setOnTouchListener(new PicturePlayerTouchListener(this, holder));
        holder.itemView.setOnClickListener(new PicturePlayerClickListener(this, holder));
        holder.itemView.setOnFocusChangeListener(new PicturePlayerFocusListener(this, holder));
        // Both branches are needed because holders are recycled. Without resetColor, a row that
        // once showed the selected image would keep its highlight.
        if (position == getSelectedPosition()) {
            holder.image.setColor(context.getResources().getColor(R.color.picture_image_bg_select));
        } else {
            holder.image.resetColor();
        }

    }


    @Override
    public int getItemCount() {

        // A null array counts as empty.
        return images == null ? 0 : images.length;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old highlight and draws the new one.
     * For example, moving from 2 to 5 redraws both rows.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's ImageViewBorder, whose setColor and resetColor draw and clear the highlight.
     */
    static class PlayerViewHolder extends RecyclerView.ViewHolder {

        private ImageViewBorder image;

        public PlayerViewHolder(View itemView) {
            super(itemView);

            image = (ImageViewBorder) itemView.findViewById(R.id.picture_single_show_item_image);
        }
    }

}
