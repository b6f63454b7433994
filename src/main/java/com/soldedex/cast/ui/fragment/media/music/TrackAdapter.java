/*
 * Binds each Track to a list row showing title, artist, album art and a playing icon, and reuses
 * inflated rows through a ViewHolder stored in the row's tag. Items, the selected position, the
 * active flag and the focus and normal colours all come from MediaListAdapter. The selected row is
 * highlighted only while the adapter is active, and every bind sets each style property in both
 * branches, so a recycled row never keeps the styling of another track.
 */
package com.soldedex.cast.ui.fragment.media.music;

import android.content.Context;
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
import com.soldedex.cast.ui.model.Track;

import java.util.ArrayList;

public class TrackAdapter extends MediaListAdapter<Track> {
    public TrackAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById run only for new rows; recycled rows take their cached views
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_local_music, parent, false);

            holder = new ViewHolder();
            assert convertView != null;
            holder.albumImage = (ImageView) convertView.findViewById(R.id.album_image);
            holder.musicName = (TextView) convertView.findViewById(R.id.music_name);
            holder.starName = (TextView) convertView.findViewById(R.id.music_star_name);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.playingIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArrayList<Track> datas = getItems();
        // When there are no items the row is returned without binding any data.
        if (datas != null) {
            Track data = datas.get(position);
            holder.musicName.setText(data.title);
            holder.starName.setText(data.artist);
            // The playing row narrows the title to 9 ems to leave room for the icon and draws it
            // at full opacity in the focus colour. Other rows use 13 ems, the normal colour and
            // 0.7 alpha.
            if (getSelectedPosition() == position && isActive()) {
                holder.playingIcon.setVisibility(View.VISIBLE);
                holder.musicName.setMaxEms(9);
                holder.musicName.setTextColor(focusColor);
                holder.musicName.setAlpha(1f);
                holder.starName.setTextColor(focusColor);
                holder.starName.setAlpha(1f);
            } else {
                holder.playingIcon.setVisibility(View.GONE);
                holder.musicName.setMaxEms(13);
                holder.musicName.setTextColor(normalColor);
                holder.musicName.setAlpha(0.7f);
                holder.starName.setTextColor(normalColor);
                holder.starName.setAlpha(0.7f);
            }
            String imgUrl = "content://media" + data.albumArt;
            Glide.with(context).load(imgUrl).apply(new RequestOptions().dontAnimate()
                    .priority(Priority.LOW).fitCenter()).into(holder.albumImage);
        }

        return convertView;
    }


    private class ViewHolder {
        ImageView albumImage, playingIcon;
        TextView musicName, starName;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position.
        return 0;
    }
}
