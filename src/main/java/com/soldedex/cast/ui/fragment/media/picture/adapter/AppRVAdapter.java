/*
 * Binds a list of AppItem rows to a RecyclerView, showing each app's title and an icon fetched
 * over HTTP from the current host. Each bind creates new tap, long-press and delete-button
 * listeners. These read the adapter's package-private state: the static listener, the showDelete
 * flag, and lastClickTime, which the tap listener uses to throttle taps. Changing the items or
 * delete mode through the setters does not redraw rows, so the caller must refresh the list.
 */
package com.soldedex.cast.ui.fragment.media.picture.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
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
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.glide.RoundCornerShaderTransform;
import com.soldedex.cast.ui.fragment.item.AppItem;
import com.soldedex.cast.apps.apk.ApkUtils;

import java.util.List;

public class AppRVAdapter extends RecyclerView.Adapter {

    /**
     * Static, so one listener is shared by every AppRVAdapter instance and the latest setListener
     * call wins.
     */
    static OnAppActionListener listener;
    String iconBaseUrl;
    boolean showDelete = false;
    /**
     * Time in milliseconds of the last tap that was passed on, written only by AppItemTapListener.
     */
    long lastClickTime = 0;
    private Context context;
    private List<AppItem> items;

    public AppRVAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    @RequiresApi(api = 16)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * holder 实例化
     */
    public AppViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.app_item, parent, false);
        // The icon base is set here and rebuilt on every icon load, so it follows the current host
        // address. A bind always follows a create, so loadIcon sees it set.
        iconBaseUrl = ApkUtils.buildServerUrl(StarApplication.getInstance().getHostAddress()) + "appIcon";
        return new AppViewHolder(view);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so rows already on screen keep their
     * old data until a refresh.
     */
    public void setItems(List<AppItem> items) {
        this.items = items;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * holder set data
     */
    @RequiresApi(api = 16)
    public void bindHolder(final AppViewHolder holder, int position) {

        // Holders are recycled, so any animation and clickable state left from a previous item are
        // reset first.
        holder.rootView.clearAnimation();
        holder.rootView.setClickable(true);

        final AppItem item = items.get(position);

        String title = item.getTitle();
        holder.title.setText(title);
        loadIcon(holder.icon, item.getPackageName());

        // The button shows only in delete mode when getIsSystem returns exactly "false". Any other
        // value, such as "true", hides it, and INVISIBLE keeps its layout space.
        if (showDelete && (item.getIsSystem().equals("false"))) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        // New listeners are made on every bind so each captures this holder. They read the
        // position when the event fires, not when the row is bound.
        holder.deleteButton.setOnClickListener(new AppItemClickListener(this, holder));

        // click listener
        holder.rootView.setOnClickListener(new AppItemTapListener(this, holder));

        // long click listener
        holder.rootView.setOnLongClickListener(new AppItemLongClickListener(this));
    }


    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    @RequiresApi(api = 16)
    private void loadIcon(final ImageView imageView, String packagename) {


        // Example: for package com.example.app, the request is the URL built for the host,
        // followed by appIcon?requestIcon=com.example.app.jpg.
        iconBaseUrl = ApkUtils.buildServerUrl(StarApplication.getInstance().getHostAddress()) + "appIcon";
        String requestParam = iconBaseUrl + "?requestIcon=" + packagename + ".jpg";

        this.loadImage(context, requestParam, imageView, 8, R.drawable.default_app_icon);


    }

    /**
     * The placeholder also serves as the error image, so a failed fetch leaves the default icon.
     * RESOURCE disk caching stores the rounded, transformed result.
     */
    public void loadImage(Context context, String url, ImageView imageView, int radius, int placeholder) {

        RequestOptions options = new RequestOptions()
                .error(placeholder)
                .placeholder(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new RoundCornerShaderTransform(context, radius));

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);

    }

    public void setListener(OnAppActionListener listener) {
        this.listener = listener;
    }

    /**
     * onItemTap is for a throttled row tap, onItemClick for the delete button with its position
     * and row, and onItemLongClick for a long press.
     */
    public interface OnAppActionListener {

        void onItemTap(int position);
        void onItemClick(int position, View view);
        void onItemLongClick();
    }

    /**
     * Caches the row's views. deleteButton is the view with id install.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {


        ImageView icon;
        View rootView;
        TextView title;
        ImageView deleteButton;

        public AppViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.AppImage);
            title = (TextView) itemView.findViewById(R.id.AppTitle);
            deleteButton = (ImageView) itemView.findViewById(R.id.install);
        }
    }

}
