/*
 * A full-screen mode picker. A ViewPager shows one icon per remote mode, a row of dots marks the
 * current page, and text views show that mode's title and description. onViewCreated builds the
 * pager, creates the dots, moves to the starting mode and forwards touches from the surrounding
 * area to the pager. Clicking an icon is handled by ModePagerAdapter, while the close button and
 * isAvailable both close the picker through a one-time guard.
 */
package com.soldedex.cast.remote.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.mode.RemoteMode;
import com.soldedex.cast.remote.adapter.ModePagerAdapter;
import com.soldedex.cast.remote.view.NarrowPageTransformer;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.util.FragmentNavigator;

import java.util.ArrayList;
import java.util.List;

public class ModeSelectedFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ActivityCheck {

    public static final String TAG = ModeSelectedFragment.class.getSimpleName();

    /**
     * The array order fixes page positions. selectMode and updateTitle read each position as a
     * RemoteMode value.
     */
    private static final int[] MODE_ICONS = new int[]{
            R.drawable.mode_remote, R.drawable.mode_gesture, R.drawable.mode_fly, R.drawable.mode_game
    };

    private ImageView closeButton;

    private TextView titleView;
    private TextView descriptionView;

    /**
     * Package-private so TouchForwarder can reach the pager.
     */
    ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private RelativeLayout touchArea;
    private ModePagerAdapter adapter;

    /**
     * One dot per icon, indexed by page position.
     */
    private List<ImageView> indicators = new ArrayList<>();
    /**
     * Set by closeFragment so the back stack is popped only once, even if the close button and
     * isAvailable both fire.
     */
    private boolean hasClosed = false;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mode_selected_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        titleView = (TextView) view.findViewById(R.id.tv_mode_title);
        descriptionView = (TextView) view.findViewById(R.id.tv_mode_description);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        touchArea = (RelativeLayout) view.findViewById(R.id.relativelayout);

        // Passes the hosting activity, which ModePagerAdapter casts to Activity and to
        // MainActivity.
        adapter = new ModePagerAdapter(getActivity(), MODE_ICONS);

        closeButton.setOnClickListener(this);
        viewPager.setAdapter(adapter);
        // With four icons, a limit of four keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(this);
        // true draws the pages in reverse order.
        viewPager.setPageTransformer(true, new NarrowPageTransformer());

        // The dots must exist before restoreMode moves the pager, because onPageSelected indexes
        // the indicators list.
        initIndicators();
        restoreMode();
        setupTouch();
    }

    private void initIndicators() {
        for (int i = 0; i < MODE_ICONS.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels as a float. It is truncated to int for the size and left
            // margin.
            params.width = (int) getResources().getDimension(R.dimen.dp8);
            params.height = (int) getResources().getDimension(R.dimen.dp8);
            params.setMargins((int) getResources().getDimension(R.dimen.dp10), 0, 0, 0);
            imageView.setImageResource(R.drawable.icon_point);

            indicators.add(imageView);

            indicatorLayout.addView(imageView, params);
        }
        // Highlights the default mode's dot and title before any page has been selected.
        indicators.get(RemoteMode.getDefaultValue().getValue()).setImageResource(R.drawable.icon_point_pre);
        updateTitle(RemoteMode.getDefaultValue().getValue());
    }

    private void restoreMode() {
        // Without arguments the picker opens on SIMULATE_MODE. With arguments but no "mode" key,
        // getInt returns 0.
        int position = RemoteMode.SIMULATE_MODE.getValue();

        if (getArguments() != null) {
            position = getArguments().getInt("mode");
        }
        Log.i(TAG, ""+position);
        // When the position differs from the current page, onPageSelected moves the highlight and
        // the title to it.
        viewPager.setCurrentItem(position);

    }

    private void setupTouch() {
        touchArea.setOnTouchListener(new TouchForwarder(this));
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // The picker is closed first, and then the flying remote state is refreshed. The method
        // always returns true.
        closeFragment();

        if (getActivity() != null){
            FragmentNavigator.updateFlyingRemoteState(getActivity());
        } else{
            Log.i(TAG, "getActivity is null");
        }

        return true;
    }

    protected void closeFragment() {
        if (!hasClosed) {
            // With no activity, nothing is popped, but the flag is still set, so a later call does
            // nothing.
            if (getActivity() != null) {
                FragmentNavigator.popBackStack(getActivity());
                ((MainActivity) getActivity()).popFragment();
            }
            hasClosed = true;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        updateTitle(index);

        // Exactly one dot is highlighted. For index 2, dot 2 gets icon_point_pre and dots 0, 1 and
        // 3 get icon_point.
        for (int i = 0; i < indicators.size(); i++) {
            if (i == index) {
                indicators.get(index).setImageResource(R.drawable.icon_point_pre);
            } else {
                indicators.get(i).setImageResource(R.drawable.icon_point);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            closeFragment();
        }
    }

    private void updateTitle(int index) {
        RemoteMode mode = RemoteMode.getModeByValue(index);
        // Stays empty when the mode matches none of the four cases.
        String title = "";
        String des = "";
        switch (mode) {
            case SIMULATE_MODE:
                title = getString(R.string.remote_mode);
                des = getString(R.string.remote_mode_description);
                break;
            case GESTURE_MODE:
                title = getString(R.string.touchpad_mode);
                des = getString(R.string.touchpad_mode_description);
                break;
            case FLYING_REMOTE:
                title = getString(R.string.air_mouse_mode);
                des = getString(R.string.air_mouse_mode_description);
                break;
            case GAME_MODE:
                title = getString(R.string.game_mode);
                des = getString(R.string.game_mode_description);
                break;
        }
        titleView.setText(title);
        descriptionView.setText(des);
    }
}
