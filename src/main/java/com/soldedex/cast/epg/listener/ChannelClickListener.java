/*
 * Opens a ChannelFragment for the clicked channel in the mainContain container, adds it to the
 * back stack, and logs the channel name as a "Live" analytics event. Clicks within 50 ms of the
 * previous one are dropped, and a click is ignored while a fragment with the same tag is visible
 * and resumed.
 */
package com.soldedex.cast.epg.listener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.fragment.ChannelFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChannelClickListener implements ItemClickListener {
    private WeakReference<Context> contextRef;
    private List<Channels> channels;
    /**
     * Static, so the 50 ms window is shared by every instance rather than kept per list.
     */
    private static long lastClickTime = 0L;

    public ChannelClickListener(Context context, List<Channels> channels) {
        this.channels = channels;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        long currentTime = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within 50 ms
        if (currentTime - lastClickTime > 50) {
            lastClickTime = currentTime;
            String tag = ChannelFragment.class.getSimpleName();
            FragmentManager fragmentManager = ((FragmentActivity) contextRef.get()).getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible() && fragment.isResumed()) {
                return;
            } else {
                if (fragment == null)
                    fragment = new ChannelFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("channel", channels.get(position));
                // For a fragment still being removed, the new channel is merged into its existing
                // arguments bundle instead of replacing that bundle through setArguments.
                if (fragment.isRemoving()) {
                    fragment.getArguments().putAll(bundle);
                } else {
                    fragment.setArguments(bundle);
                }
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.mainContain, fragment, tag).commit();

                String eventObj = channels.get(position).getName();
                if (eventObj != null) {
                    // Names longer than 12 characters are cut to their first 12 for the event; a
                    // null name skips the event, but the fragment is still opened.
                    if (eventObj.length() > 12) eventObj = eventObj.substring(0, 12);
                    StarApplication.getInstance().sendEvent("Live", eventObj);
                }

            }
        }
    }
}
