/*
 * Lists images in a grid, where an optional header entry in front shows up to four folder covers.
 * The header is an Image with an empty path at position 0. getItemViewType, onBindViewHolder and
 * the choice of listener all test that same condition. Folder covers come from setFolders, and
 * images load from local files through Glide. Ordinary rows get touch, click and focus listeners,
 * while the header gets only a root click listener.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.glide.RoundCornerShaderTransform;
import com.soldedex.cast.ui.fragment.media.picture.listener.ItemEventListener;
import com.soldedex.cast.ui.model.Image;
import com.soldedex.cast.ui.model.ImageFolder;
import com.soldedex.cast.util.GifUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureShowRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Image> images;
    /**
     * URI of the image row bound most recently, overwritten on every bind.
     */
    private String currentUri;
    ItemEventListener eventListener;
    /**
     * The adapter's own copy filled by setFolders. It starts empty, so the header loads no covers
     * until folders are set.
     */
    private List<ImageFolder> folders = new ArrayList<>();
    /**
     * Static, so one ShowListener is shared by every instance and the latest setShowListener call
     * wins.
     */
    static ShowListener showListener;
    long lastClickTime;

    public PictureShowRVAdapter(Context context, ArrayList<Image> images, ItemEventListener eventListener) {

        this.images = images;
        this.context = context;
        this.eventListener = eventListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Type 0 inflates the folder header layout and type 1 the single-image layout.
        // getItemViewType returns only these two.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.picture_show_item_folder, parent, false);
                holder = new PictureShowFolderHolder(view);
            }
            break;
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.picture_show_item, parent, false);
                holder = new PictureShowImageHolder(view);

            }
            break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        holder.itemView.setClickable(true);

        // The header is itself an entry of images, so position indexes the list directly with no
        // offset.
        final Image image = images.get(position);

        switch (getItemViewType(position)) {
            case 0:
                PictureShowFolderHolder folderHolder = (PictureShowFolderHolder) holder;
                ImageView[] imageViews = {folderHolder.thumb1, folderHolder.thumb2, folderHolder.thumb3, folderHolder.thumb4};
                // Loads the smaller of 4 and folders.size() covers. With 2 folders only thumb1 and
                // thumb2 are filled, and with 6 folders the first 4 are used.
                int thumbCount = imageViews.length >= folders.size() ? folders.size() : imageViews.length;
                for (int i = 0; i < thumbCount; i++) {
                    ImageFolder folder = folders.get(i);
                    // Each cover path is passed to loadImage as given, with a corner radius of 2.
                    loadImage(context, folder.coverPath, imageViews[i], 2, R.drawable.picture_default_bg);
                }
                break;
            case 1:
                PictureShowImageHolder showHolder = (PictureShowImageHolder) holder;
                if (position == 0 && image.path.equals("")) {
                    currentUri = Uri.parse("android.resource://"
                            + context.getResources().getResourcePackageName(R.drawable.album)
                            + "/"
                            + context.getResources().getResourceTypeName(R.drawable.album)
                            + "/"
                            + context.getResources().getResourceEntryName(R.drawable.album)).toString();
                } else {
                    currentUri = "file://" + image.path;
                }

                // GIFs over 1048576 bytes (1 MiB) load as a still first-frame bitmap with no disk
                // cache at low priority, and everything else loads at normal priority. Both
                // branches skip the memory cache.
                if (GifUtil.isGif(currentUri) && image.size > 1048576) {
                    Glide.with(context)
                            .asBitmap()
                            .load(currentUri)
                            .apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.drawable.picture_default_bg)
                                    .error(R.drawable.picture_default_bg)
                                    .dontAnimate()
                                    .centerCrop()
                                    .priority(Priority.LOW))
                            .into(showHolder.thumb);
                } else {
                    Glide.with(context)
                            .load(currentUri)
                            .apply(new RequestOptions()
                                    .skipMemoryCache(true)
                                    .placeholder(R.drawable.picture_default_bg)
                                    .error(R.drawable.picture_default_bg)
                                    .dontAnimate()
                                    .centerCrop()
                                    .priority(Priority.NORMAL))
                            .into(showHolder.thumb);
                }
                break;
        }


        // The header gets only a click listener that takes no holder. Ordinary rows get listeners
        // that capture this holder.
        if (position == 0 && image.path.equals("")) {
            holder.itemView.setOnClickListener(new PictureShowRootClickListener(this));
        } else {
            holder.itemView.setOnTouchListener(new PictureShowTouchListener(this, holder));
            holder.itemView.setOnClickListener(new PictureShowClickListener(this, holder));
            holder.itemView.setOnFocusChangeListener(new PictureShowFocusListener(this, holder));
        }
    }

    /**
     * The placeholder doubles as the error image, and the cross-fade animates the cover in once it
     * loads. RESOURCE disk caching stores the rounded result.
     */
    public void loadImage(Context context, String url, ImageView imageView, int radius, int placeholder) {

        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .transform(new RoundCornerShaderTransform(context, radius))
                        .priority(Priority.HIGH))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);

    }

    @Override
    public int getItemCount() {

        return images == null ? 0 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: if the first entry has path "", position 0 is type 0 and every other position
        // is type 1. Without such an entry, every position is type 1.
        if (position == 0 && images.get(position).path.equals("")) {
            return 0;
        }
        return 1;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list stay
     * hidden until the next call, and then rebinds every row.
     */
    public void setFolders(List<ImageFolder> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        notifyDataSetChanged();
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public interface ShowListener {
        void onPictureClick();
    }

    static class PictureShowImageHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;

        public PictureShowImageHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.picture_show_item_image);
        }
    }

    /**
     * Header holder with four cover slots, filled in order from thumb1 to thumb4.
     */
    static class PictureShowFolderHolder extends RecyclerView.ViewHolder {

        private ImageView thumb1, thumb2, thumb3, thumb4;

        public PictureShowFolderHolder(View itemView) {
            super(itemView);

            thumb1 = itemView.findViewById(R.id.picture_show_item_image1);
            thumb2 = itemView.findViewById(R.id.picture_show_item_image2);
            thumb3 = itemView.findViewById(R.id.picture_show_item_image3);
            thumb4 = itemView.findViewById(R.id.picture_show_item_image4);
        }
    }

}
