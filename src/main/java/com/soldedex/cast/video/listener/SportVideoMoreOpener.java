/*
 * Opens the more-videos screen for a tapped sports section by adding a new VideoMoreFragment over
 * the main activity root, with the section's name and id as arguments and isVideoMore set to
 * false. The context is held weakly and cast to FragmentActivity on each click, so it must still
 * be alive and be such an activity when a click arrives. Whether to open depends on the first
 * entry of MainActivity's fragment stack, not on the fragment manager's lookup.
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
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.video.bean.SportSections;
import com.soldedex.cast.video.fragment.VideoMoreFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class SportVideoMoreOpener implements ItemClickListener {

    private List<SportSections> sections;
    private WeakReference<Context> contextRef;

    public SportVideoMoreOpener(Context context, List<SportSections> sections) {
        this.sections = sections;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

        String fragTag = VideoMoreFragment.class.getSimpleName();

        // Uses the platform fragment manager from android.app, not the support one, so the tag
        // lookup and the transaction act on platform fragments.
        FragmentManager fragmentManager = ((FragmentActivity) contextRef.get()).getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(fragTag);

        // Nothing is added when index 0 of MainActivity.fragmentStack already holds a
        // VideoMoreFragment; the transaction begun above is then left uncommitted.
        if (!(MainActivity.fragmentStack.get(0) instanceof VideoMoreFragment)) {

            fragment = new VideoMoreFragment();

            Bundle bundle = new Bundle();
            // The position indexes the section list given to the constructor, so it must match the
            // list the clicked adapter shows.
            bundle.putString("videoTypeName", sections.get(position).getName());
            bundle.putInt("sectionId", sections.get(position).getId());
            // False marks the sports path; VideoMoreOpener passes true for the same key.
            bundle.putBoolean("isVideoMore", false);
            fragment.setArguments(bundle);

            // Putting the add on the back stack lets the back action remove this fragment and show
            // the screen beneath.
            fragmentTransaction.addToBackStack(null);

            // add rather than replace keeps the current fragment under the new one in
            // R.id.mActivityRoot.
            fragmentTransaction.add(R.id.mActivityRoot, fragment, fragTag).commit();
        }

    }
}
