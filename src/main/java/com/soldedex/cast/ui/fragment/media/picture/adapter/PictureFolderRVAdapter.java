/*
 * Shows image folders as rows with a cover picture, the folder name and its image count, loading
 * the covers from local files through Glide. Each bind attaches touch, click and focus listeners.
 * These reach back into the adapter's package-private eventListener and lastClickTime, and the
 * click listener uses lastClickTime to drop clicks less than 500 ms apart.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.media.picture.listener.ItemEventListener;
import com.soldedex.cast.ui.model.ImageFolder;
import com.soldedex.cast.util.GifUtil;

import java.util.List;

public class PictureFolderRVAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Receives the events forwarded by FolderTouchListener and FolderClickListener.
     */
    ItemEventListener eventListener;
    private List<ImageFolder> folders;
    /**
     * Last accepted click time in milliseconds, shared by all rows and updated by
     * FolderClickListener.
     */
    long lastClickTime;

    public PictureFolderRVAdapter(Context context, List<ImageFolder> imageFolders, ItemEventListener eventListener) {
        this.context = context;
        this.folders = imageFolders;
        this.eventListener = eventListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FolderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * holder 实例化
     */
    public FolderViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.picture_folder_rv_item, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * holder set data
     */
    public void bindHolder(
                           FolderViewHolder holder, int position) {

                           holder.itemView.setClickable(true);
        final ImageFolder imageFolder = folders.get(position);
        String imagePath = "file://" + imageFolder.coverPath;

        // GIF covers over 1048576 bytes (1 MiB) are decoded with asBitmap, which gives a still
        // first frame, and load with no disk cache at low priority. A 3 MiB GIF takes this branch
        // and a 500 KB GIF does not.
        if (GifUtil.isGif(imagePath) && imageFolder.coverSize >  1048576) {
            Glide.with(context)
                    .asBitmap()
                    .load(imagePath)
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.picture_default_bg)
                            .error(R.drawable.picture_default_bg)
                            .dontAnimate()
                            .centerCrop()
                            .priority(Priority.LOW))
                    .into(holder.cover);
        } else {
            // All other covers load normally, with the decoded resource cached on disk, at high
            // priority. Both branches skip the memory cache.
            Glide.with(context)
                    .load(imagePath)
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.picture_default_bg)
                            .error(R.drawable.picture_default_bg)
                            .dontAnimate()
                            .centerCrop()
                            .priority(Priority.HIGH))
                    .into(holder.cover);
        }
        holder.name.setText(imageFolder.name);
        // count is an int, so it is turned into text first, because setText given an int reads it
        // as a string resource id.
        holder.count.setText(String.valueOf(imageFolder.count));

        // The listeners are recreated on each bind so they capture the current holder.
        holder.itemView.setOnTouchListener(new FolderTouchListener(this, holder));

        holder.itemView.setOnClickListener(new FolderClickListener(this, holder));
        holder.itemView.setOnFocusChangeListener(new PictureFolderFocusListener(this, holder));
    }


    @Override
    public int getItemCount() {

        return folders == null ? 0 : folders.size();
    }

    /**
     * Caches a row's cover image and its name and count text views.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView name;
        TextView count;

        public FolderViewHolder(View itemView) {
            super(itemView);

            cover = (ImageView) itemView.findViewById(R.id.picture_folder_rv_item_img);
            name = (TextView) itemView.findViewById(R.id.picture_folder_rv_item_txt);
            count = (TextView) itemView.findViewById(R.id.picture_folder_rv_item_num);
        }
    }

}
