/*
 * A sliding page that shows app lists in a tabbed ViewPager, with an online tab and a local tab.
 * The pager is not set up in onCreateView. Instead, the adapter and tab strip are attached the
 * first time setUserVisibleHint reports the page as visible. Hiding the page, or pressing its back
 * button, posts FlagHolder(false) on the default EventBus; the back button then also calls goBack.
 * The adapter takes its titles from a string array and gets its fragments from AppsTab.
 */
package com.soldedex.cast.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.apps.download.FlagHolder;
import com.soldedex.cast.apps.fragment.AppsLocalFragment;
import com.soldedex.cast.apps.fragment.AppsOnLineFragment;
import com.soldedex.cast.ui.fragment.view.AbsSlidingCenterFragment;
import com.soldedex.cast.ui.fragment.view.PagerSlidingTab;
import com.soldedex.cast.util.FontLoader;

public class RecommendFragment extends AbsSlidingCenterFragment implements View.OnClickListener {
    private TextView notifyText;
    private PagerSlidingTab tabStrip;
    private ViewPager viewPager;
    /**
     * Cleared on the first visible hint, so the pager adapter and tab strip are set up only once.
     */
    private boolean firstVisit = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("RecommendFragment", "setUserVisibleHint "+isVisibleToUser);
        // Every hide posts FlagHolder(false) before the superclass records the new hint.
        if (!isVisibleToUser) {
            FlagHolder f = new FlagHolder(isVisibleToUser);
            org.greenrobot.eventbus.EventBus.getDefault().post(f);
        }
        // Requires onCreateView to have run already, because viewPager and tabStrip are assigned
        // only there.
        if (isVisibleToUser && firstVisit) {
            Log.i("RecommendFragment", "setUserVisibleHint init");
            firstVisit = false;
            // A limit of 2 keeps both tabs' fragments alive while the user switches between them.
            viewPager.setOffscreenPageLimit(2);
            // The activity's support FragmentManager hosts the tab fragments, not this fragment's
            // child manager.
            viewPager.setAdapter(new RecommendTabAdapter(getActivity().getSupportFragmentManager()));
            tabStrip.setViewPager(viewPager);
            tabStrip.setTypeface(FontLoader.getTypeface(getActivity(), FontLoader.FontWeight.LIGHT), Typeface.NORMAL);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i("RecommendFragment", "onCreateView");
        View view = inflater.inflate(R.layout.recommend_fragment_layout, container, false);
        View backButton = view.findViewById(R.id.backButton_nav);
        tabStrip = (PagerSlidingTab) view.findViewById(R.id.pagerSlidingTab_app);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_app);
        // The layout may have no back button, so the listener is attached only when one is found.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        notifyText = (TextView) view.findViewById(R.id.notify_text);
        notifyText.setText(R.string.mytv_apps_item);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton_nav:
                // Posts the same FlagHolder(false) that a hide posts, then leaves through goBack.
                FlagHolder f = new FlagHolder(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(f);
                goBack();
                break;
            default:
                break;
        }
    }

    private class RecommendTabAdapter extends FragmentPagerAdapter {
        /**
         * Loaded from the app_tab_names array; its length decides how many tabs the pager shows.
         */
        private String[] tabTitles;

        public RecommendTabAdapter(final FragmentManager fm) {
            super(fm);
            tabTitles = getActivity().getResources().getStringArray(R.array.app_tab_names);
        }

        @Override
        public Fragment getItem(final int position) {
            // Each call builds a new fragment. Position 1 gives the local list, and any other
            // position gives the online list.
            return AppsTab.getFragemntByValue(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return tabTitles[position];
        }
    }

    /**
     * Maps tab positions to modes and fragments. Value 1 means LOCAL and every other value falls
     * back to ONLINE, so an out-of-range value such as 5 still yields ONLINE and its fragment.
     */
    public enum AppsTab {
        ONLINE(0), LOCAL(1);
        private int value;

        private AppsTab(final int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static AppsTab getModeByValue(final int value) {
            switch (value) {
                case 1:
                    return LOCAL;
                default:
                    return ONLINE;
            }
        }

        public static Fragment getFragemntByValue(final int value) {
            switch (value) {
                case 1:
                    return new AppsLocalFragment();
                default:
                    return new AppsOnLineFragment();
            }
        }

        public static AppsTab getDefaultValue() {
            return ONLINE;
        }
    }
}
