/*
 * Holds the list data and playback status that media list fragments share with their rows. It
 * keeps the items, the selected position, a selectable flag, the current title, URL and
 * placeholder, and a PlaybackState that starts at STOPPED. BaseFragmentAudio and
 * AudioMessageHandler write these fields, and subclasses read them when drawing rows. The setters
 * only store values, so callers must call notifyDataSetChanged themselves.
 */
package com.soldedex.cast.ui.fragment.media;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.media.player.PlaybackState;

import java.util.ArrayList;

public abstract class MediaListAdapter<T> extends BaseAdapter {

    private ArrayList<T> items;
    private String mediaTitle;
    private String mediaUrl;
    private String placeholder;


    protected LayoutInflater inflater;
    protected Context context;
    protected Fragment fragment;
    private boolean selectable;
    /**
     * Starts at 0 until it is set. The reset handler sets it to -1 to mean no selection.
     */
    private int selectedPosition;
    protected PlaybackState playbackState = PlaybackState.STATE_STOPPED;

    protected final int focusColor;
    protected final int normalColor;

    public MediaListAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        // Both colours are read once here for subclasses to tint rows.
        focusColor = this.context.getResources().getColor(R.color.focus_blue);
        normalColor = this.context.getResources().getColor(R.color.white_common);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With items set, an out-of-range position throws from ArrayList. With no items, it
        // returns null.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Active means PLAYING, PAUSE or PREPARED. IDLE, STOPPED and any other state are not active.
     */
    public boolean isActive() {
        boolean active = false;
        if (getPlaybackState() == PlaybackState.STATE_PLAYING || getPlaybackState() ==
                PlaybackState.STATE_PAUSE || getPlaybackState() == PlaybackState.STATE_PREPARED) {
            active = true;
        }
        return active;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * The list is stored as given, not copied, so the caller's later changes show through.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Never returns null: an unset placeholder reads as an empty string.
     */
    public String getPlaceholder() {
        return placeholder == null ? "" : placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
