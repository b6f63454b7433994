/*
 * Opens a ClassificationFragment for the clicked category in the mainContain container, adds it to
 * the back stack, and reports the choice as a "Category" analytics event. If a fragment with that
 * tag is already visible and resumed, the click is ignored, so repeated taps do not stack copies.
 * Otherwise an existing instance is reused or a new one is created, and it is given the category's
 * classifications and TV platform as arguments.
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
import com.soldedex.cast.epg.entity.Category;
import com.soldedex.cast.epg.fragment.ClassificationFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class CategoryClickListener implements ItemClickListener {
    /**
     * Held weakly so the listener does not keep the activity alive; onItemClick casts it to
     * FragmentActivity and expects it to still be present.
     */
    private WeakReference<Context> contextRef;
    private List<Category> categories;

    private static final String TAG = CategoryClickListener.class.getSimpleName();

    public CategoryClickListener(Context context, List<Category> categories) {
        this.categories = categories;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        String tag = ClassificationFragment.class.getSimpleName();
        FragmentManager fragmentManager = ((FragmentActivity) contextRef.get()).getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment != null && fragment.isVisible() && fragment.isResumed()) {
            return;
        } else {
            if (fragment == null)
                fragment = new ClassificationFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("classification", categories.get(position).getClassifications());
            bundle.putString("tvplatform", categories.get(position).getTvPlatForm());
            fragment.setArguments(bundle);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.mainContain, fragment, tag).commit();

            String eventObj = categories.get(position).getClassifications().getName();
            StarApplication.getInstance().sendEvent("Category", eventObj);
        }
    }

    /**
     * Positions passed to onItemClick index into whichever list was set last.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
