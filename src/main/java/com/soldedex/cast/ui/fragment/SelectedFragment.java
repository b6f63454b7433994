/*
 * The featured page: a tabbed ViewPager with a video tab and a guide tab, set up directly in
 * onCreateView. Each view creation also calls checkLogin, which starts a login when the stored
 * token is empty. The back button only calls goBack. The adapter takes its titles from a string
 * array and builds a fresh fragment for each position it is asked for.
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
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.fragment.GuideFragment;
import com.soldedex.cast.net.LoginPresenter;
import com.soldedex.cast.ui.fragment.view.AbsSlidingCenterFragment;
import com.soldedex.cast.ui.fragment.view.PagerSlidingTab;
import com.soldedex.cast.util.FontLoader;
import com.soldedex.cast.video.fragment.VideoFragment;

/**
 * 精选主页面
 */

public class SelectedFragment extends AbsSlidingCenterFragment implements View.OnClickListener {
    private static final String TAG = SelectedFragment.class.getSimpleName();

    private TextView notifyText;
    private PagerSlidingTab tabStrip;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selected_fragment_layout, container, false);

        tabStrip = view.findViewById(R.id.pagerSlidingTab_selected);
        viewPager = view.findViewById(R.id.viewPager_selected);
        // A limit of 1 keeps the neighbouring page alive, and with two tabs that means both stay
        // alive.
        viewPager.setOffscreenPageLimit(1);
        // The activity's support FragmentManager hosts the tab fragments, not this fragment's
        // child manager.
        viewPager.setAdapter(new SelectedTabAdapter(getActivity().getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontLoader.getTypeface(getActivity(), FontLoader.FontWeight.LIGHT), Typeface.NORMAL);
        notifyText = (TextView) view.findViewById(R.id.notify_text);
        notifyText.setText(R.string.mytv_selected_item);
        View backButton = view.findViewById(R.id.backButton_nav);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        // Runs on every view creation, so a login is attempted each time the token is still empty.
        checkLogin();
        Log.i(TAG, "onCreateView: ");

        return view;
    }

    public void checkLogin() {
        String token = StarApplication.getInstance().getToken();
        Log.i(TAG, "login");
        // Only an exactly empty token triggers a login; a null token does not, since
        // "".equals(null) is false.
        if ("".equals(token)) {
            LoginPresenter presenter = new LoginPresenter();
            // The stored area name is passed to the presenter as the user name.
            String userName = StarApplication.getInstance().getAreaName();
            presenter.login(userName);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton_nav:
                goBack();
                break;
            default:
                break;
        }
    }

    private class SelectedTabAdapter extends FragmentPagerAdapter {

        /**
         * Loaded from selected_tab_names; its length sets the tab count, while getItem only
         * distinguishes position 1.
         */
        private String[] tabTitles;

        public SelectedTabAdapter(final FragmentManager fm) {
            super(fm);
            tabTitles = getActivity().getResources().getStringArray(R.array.selected_tab_names);
        }

        @Override
        public Fragment getItem(final int position) {
            // Position 1 builds a guide fragment and every other position builds a video fragment,
            // with a new instance on each call.
            switch (position) {
                case 1:
                    return new GuideFragment();
                default:
                    return new VideoFragment();
            }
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

}
