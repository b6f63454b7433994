/*
 * Renders one row per Video with its thumbnail, title and formatted duration, and highlights the
 * selected row while the adapter is active. Rows are recycled, and a ViewHolder kept in each row's
 * tag caches its child views. The playback state it reads (selected position, media title,
 * placeholder, media url and the selectable flag) belongs to MediaListAdapter. When that state
 * marks the row as playing, the duration text also shows the elapsed time.
 */
package com.soldedex.cast.ui.fragment.media.video;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.media.MediaListAdapter;
import com.soldedex.cast.ui.model.Video;
import com.soldedex.cast.util.FileUtil;
import com.soldedex.cast.util.ResourceUtil;

import java.io.File;

public class VideoAdapter extends MediaListAdapter<Video> {


    public VideoAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its four child views are cached so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_local_video, parent, false);
            holder = new ViewHolder();
            assert convertView != null;
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.video_thumail);
            holder.nameView = (TextView) convertView.findViewById(R.id.video_name);
            holder.durationView = (TextView) convertView.findViewById(R.id.video_duration);
            holder.playingIcon = convertView.findViewById(R.id.playing_icon_contain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A row is highlighted only when it is the selected position and the adapter is active.
        // Both branches set every style property, so a recycled row never keeps the previous row's
        // colours or playing icon.
        if (getSelectedPosition() == position && isActive()) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(focusColor);
            holder.nameView.setAlpha(1);
            holder.durationView.setTextColor(focusColor);
            holder.durationView.setAlpha(1);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
            holder.nameView.setTextColor(normalColor);
            holder.nameView.setAlpha(0.7f);
            holder.durationView.setTextColor(normalColor);
            holder.durationView.setAlpha(0.7f);
        }

        // If getItem returns null, binding is skipped and a recycled row keeps the thumbnail and
        // text from its previous use.
        Object obj = getItem(position);
        if (obj != null) {
            Video video = (Video) obj;
            // Without an existing file at thumbPath the default icon loads, so a recycled row never keeps
            // an old thumbnail.
            if (FileUtil.isFileExists(video.thumbPath)) {
                Glide.with(fragment).load(Uri.fromFile(new File(video.thumbPath))).apply(new RequestOptions()
                        .priority(Priority.LOW)
                        .placeholder(R.drawable.default_movie_icon)
                        .error(R.drawable.default_movie_icon)
                        .dontAnimate()
                        .fitCenter()).into(holder.thumbnail);
            } else {
                Glide.with(fragment).load(R.drawable.default_movie_icon).apply(new RequestOptions()
                        .priority(Priority.LOW)
                        .placeholder(R.drawable.default_movie_icon)
                        .error(R.drawable.default_movie_icon)
                        .dontAnimate()
                        .fitCenter()).into(holder.thumbnail);
            }

            holder.nameView.setText(video.title);
            holder.durationView.setText(ResourceUtil.formatDuration(video.duration));

            // The elapsed time is appended only when a media title exists, the placeholder matches
            // the current media url, and this row is the selected row of an active adapter.
            if (getMediaTitle() != null && getPlaceholder().equals(getMediaUrl()) && getSelectedPosition() == position
                    && isActive()) {
                // While the selectable flag is set, the title is reset to "00:00" and the flag is
                // cleared. The first such bind therefore shows the duration followed by "/00:00".
                if (isSelectable()) {
                    setMediaTitle("00:00");
                    setSelectable(false);
                }
                holder.durationView.setText(ResourceUtil.formatDuration(video.duration) + "/" + getMediaTitle());
            }
        }

        return convertView;
    }

    /**
     * Holds the cached child views of one row and is stored as that row's tag.
     */
    static class ViewHolder {
        ImageView thumbnail;
        TextView nameView;
        TextView durationView;
        View playingIcon;
    }
}
