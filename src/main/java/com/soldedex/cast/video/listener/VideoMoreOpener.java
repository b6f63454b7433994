/*
 * Opens the more-videos screen for a tapped section by adding a new VideoMoreFragment, tagged with
 * its class name, over the main activity root, with the section's name, id and isVideoMore set to
 * true. The weakly held context is cast to FragmentActivity on each click. A new fragment is added
 * only when the tagged one is absent, hidden or not resumed, which decides whether a tap does
 * anything.
 */
package com.soldedex.cast.video.listener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.video.bean.SectionsData;
import com.soldedex.cast.video.fragment.VideoMoreFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoMoreOpener implements ItemClickListener {

    private List<SectionsData> sections;
    private WeakReference<Context> contextRef;

    public VideoMoreOpener(Context context, List<SectionsData> sections) {
        this.sections = sections;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

        String fragTag = VideoMoreFragment.class.getSimpleName();

        // Platform fragment manager from android.app, so the tag search only sees platform
        // fragments.
        FragmentManager fragmentManager = ((FragmentActivity) contextRef.get()).getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(fragTag);

        // If a fragment with this tag is showing and resumed, the tap is ignored; otherwise a
        // fresh one is added, even if an older hidden one exists.
        if (fragment == null || !fragment.isVisible() || !fragment.isResumed()) {

            fragment = new VideoMoreFragment();

            Bundle bundle = new Bundle();
            // The position indexes the constructor's section list, which must match the clicked
            // adapter's order.
            bundle.putString("videoTypeName", sections.get(position).getName());
            bundle.putInt("sectionId", sections.get(position).getId());
            bundle.putBoolean("isVideoMore", true);
            fragment.setArguments(bundle);

            // With the back stack entry, the back action removes this fragment again.
            fragmentTransaction.addToBackStack(null);

            // Added on top of the current fragment rather than replacing it.
            fragmentTransaction.add(R.id.mActivityRoot, fragment, fragTag).commit();
        }

    }
}
