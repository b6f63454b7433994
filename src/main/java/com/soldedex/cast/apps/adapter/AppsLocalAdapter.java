/*
 * Binds a list of local APK entries (AppDownloadInfo) to RecyclerView rows. Each row shows an
 * icon, name, size, description, an install/open action button, a delete button in a swipe menu
 * and an upload progress bar. Row clicks, delete clicks and install-button releases go through
 * small listener classes that capture this adapter and the bound position, then call the item or
 * action listener set here, if any. The list is held by reference and replaced through setApps, so
 * callers must notify the adapter after changing it. The progress view of the last uploading row
 * that was bound is kept for later retrieval.
 */
package com.soldedex.cast.apps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.apps.apk.ApkUtils;
import com.soldedex.cast.apps.download.AppDownloadInfo;
import com.soldedex.cast.apps.view.ProgressViewText;
import com.soldedex.cast.apps.view.SwipeMenuLayout;
import com.soldedex.cast.ui.fragment.view.CricleView;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;

import java.util.List;

public class AppsLocalAdapter extends RecyclerView.Adapter<AppsLocalAdapter.AppViewHolder> {

    private Context context;
    private List<AppDownloadInfo> apps;
    /**
     * Package-private so the listener classes in this package can read them at click time; while
     * null, the event is dropped.
     */
    OnItemActionListener itemActionListener;
    OnItemClickListener itemClickListener = null;

    /**
     * Static, so the flag is shared by every adapter instance: setting it on one changes what
     * isUploading returns on all of them.
     */
    private static boolean uploading = false;
    /**
     * When false, every bound row has swiping switched off; otherwise each bind closes the row's
     * menu.
     */
    private boolean swipeEnabled = true;

    public interface OnItemActionListener {
        void onInstallClick(int position);
        void onDeleteClick(int position);
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public AppsLocalAdapter(Context context, List<AppDownloadInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    public AppsLocalAdapter(Context context, List<AppDownloadInfo> apps, boolean swipeEnabled) {
        this.context = context;
        this.apps = apps;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.applocal_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {

        // A new listener is made on each bind and captures the position of that bind, so a
        // recycled holder reports its current index.
        holder.container.setOnClickListener(new ItemClickListener(this, position));

        AppDownloadInfo app = apps.get(position);
        // Hands this row's progress view to the item, so the item holds the view of the row that
        // is showing it now.
        app.setProgressBar(holder.progressBar);
        // Stops any animation left on the button from the row's previous use.
        holder.installLayout.clearAnimation();


        // An uploading item hides the install button and shows the progress bar starting from
        // zero. Its bar becomes the one returned by getUploadProgressView, so if several items are
        // uploading, the last one bound wins.
        if (app.isUploade()) {
            Log.e("AppsLocalAdapter","" + app.getName() + " position " + position);
            holder.installLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setCurrentCount(0.0F);
            uploadProgressView = holder.progressBar;
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.installLayout.setVisibility(View.VISIBLE);
        }

        // One-shot flag: the circle view is reset once and the flag is cleared, so later binds
        // leave it alone.
        if (app.isUpdateView()) {
            holder.circleView.setProgressUpdate(-1.0F);
            app.setUpdateView(false);
        }

        // A drawable already read from the APK is used directly; otherwise the icon is loaded from
        // its URL, with a default placeholder shown until it arrives.
        if (app.getIcon() != null) {
            holder.icon.setImageDrawable(app.getIcon());
        } else {
            Glide.with(context).load(app.getIconUrl()).apply(new RequestOptions().placeholder(R.drawable.default_app_icon)).into(holder.icon);
        }

        holder.name.setText(app.getName());
        holder.size.setText(ApkUtils.formatFileSize(app.getSize()));
        String desc = app.getDescribe();
        // A null or empty description falls back to a placeholder text.
        if(desc!=null && !desc.equalsIgnoreCase("")){
            holder.describe.setText(desc);
        } else {
            holder.describe.setText(R.string.describe_nothing);
        }


        // The button label follows the APK state; any state other than install, update or open
        // shows the download label.
        switch (app.getApkState()) {
            case AppDownloadInfo.APK_INSTALL:
                holder.installText.setText(R.string.install_to_tv);
                break;

            case AppDownloadInfo.APK_UPDATE:
                holder.installText.setText(R.string.app_update);
                break;

            case AppDownloadInfo.APK_OPEN:
                holder.installText.setText(R.string.open_in_tv);
                break;

            default:
                holder.installText.setText(R.string.app_download);
                break;
        }

        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        holder.installLayout.setOnBtnPressListener(new InstallTouchListener(this,holder,position));

        // Holders are recycled, so a menu opened on a previous item is closed here; with swiping
        // off, the menu is disabled instead.
        if (!swipeEnabled) {
            holder.swipeMenu.setSwipeEnable(false);
        } else {
            holder.swipeMenu.closeMenu(false);
        }

        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return apps == null ? 0 : apps.size();
    }

    /**
     * Looks up each child view of applocal_item once per holder, so binding does no view
     * searching.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private MyTextView name;
        private TextView describe;
        private TextView size;
        private Button deleteButton;
        private ShadowLayout installLayout;
        private MyTextView installText;
        private ProgressViewText progressBar;
        private SwipeMenuLayout swipeMenu;
        private LinearLayout container;
        CricleView circleView;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_local_icon);
            name = itemView.findViewById(R.id.tv_loacl_name);
            describe = itemView.findViewById(R.id.tv_loacl_describe);
            size = itemView.findViewById(R.id.tv_loacl_size);
            installLayout = itemView.findViewById(R.id.btn_install2tv);
            deleteButton = itemView.findViewById(R.id.btn_delete_apk);
            installText = itemView.findViewById(R.id.tv_local_install2tv);
            progressBar = itemView.findViewById(R.id.progressbar_upload);
            circleView = itemView.findViewById(R.id.cricleView);
            swipeMenu = itemView.findViewById(R.id.swipemenu_layout);
            container = itemView.findViewById(R.id.linearLayout);
        }
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Replaces the reference only; rows change only after the caller calls a notify method.
     */
    public void setApps(List<AppDownloadInfo> apps) {
        this.apps = apps;
    }


    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public List<AppDownloadInfo> getApps() {
        return apps;
    }

    /**
     * Null until an uploading row is bound or the setter is called.
     */
    private ProgressViewText uploadProgressView;

    public void setUploadProgressView(ProgressViewText progressView) {
        this.uploadProgressView = progressView;
    }

    public ProgressViewText getUploadProgressView() {
        return uploadProgressView;
    }

}
