/*
 * Plays a tapped video from a section grid: it keeps its own copy of the section's videos and, on
 * click, converts the item at the clicked position into a play object and opens the playback
 * fragment. The context is held weakly and cast to MainActivity on click.
 */
package com.soldedex.cast.video.listener;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.video.bean.StarVideo;
import com.soldedex.cast.video.util.VideoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StarVideoDetailOpener implements ItemClickListener {

    /**
     * Starts empty, so a click before setStars has nothing to index.
     */
    private List<StarVideo> stars = new ArrayList<>();
    private WeakReference<Context> contextRef;

    public StarVideoDetailOpener(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Clears before copying so videos from a previous section bound to the same holder do not
     * remain; the caller's list object is not kept.
     */
    public void setStars(List<StarVideo> stars) {
        this.stars.clear();
        this.stars.addAll(stars);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Bundle args = new Bundle();
        // Position must match the order given to setStars, which VideoRootAdapter parses from the
        // same data as the grid.
        args.putSerializable("video", VideoUtils.toPlayVideo(stars.get(position)));
        FragmentNavigator.enterVideoPlayFragment((MainActivity) contextRef.get(), args);
    }
}
