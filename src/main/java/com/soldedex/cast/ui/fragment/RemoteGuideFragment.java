/*
 * Shows a full-screen, swipeable image guide for the remote type named in the arguments.
 * loadGuides fills guideImages with drawable ids, and onViewCreated builds one Glide-loaded
 * ImageView per id and gives them to the pager. Selecting a page, or opening a single-image guide,
 * posts a message to guideHandler. A start-button click or the activity's isAvailable callback
 * stores false under the remoteType key, pops the back stack once and refreshes the flying-remote
 * state.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.ui.fragment.media.picture.adapter.ViewPagerAdapter;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class RemoteGuideFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ActivityCheck {
    /**
     * Both start buttons share onClick, so a click on either one finishes the guide.
     */
    View startButtonV;
    View startButtonH;
    private ViewPager guideViewPager;
    private ViewPagerAdapter guidePagerAdapter;
    private String remoteType;
    /**
     * Set by the first click so that repeated taps do nothing.
     */
    private boolean finished = false;
    private List<View> guideViews = new ArrayList<>();
    /**
     * Guards finishGuide, so the stack is popped once whether a click or isAvailable gets there
     * first.
     */
    private boolean started = false;
    private RelativeLayout rootLayout = null;
    /**
     * Drawable ids for the current guide, filled by loadGuides; one page view is built for each
     * entry.
     */
    private ArrayList<Integer> guideImages = new ArrayList<>();
    private Handler guideHandler = new RemoteGuideHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote_guide_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout = (RelativeLayout) view.findViewById(R.id.guide_root);
        rootLayout.setSystemUiVisibility(View.INVISIBLE);
        Bundle bundle = getArguments();
        // Without arguments, remoteType stays null and guideImages stays empty, so no pages are
        // built and the single-image branch below is skipped.
        if (bundle != null) {
            remoteType = bundle.getString("remoteType");
            loadGuides(remoteType);
        }
        startButtonV = view.findViewById(R.id.startButton_v);
        startButtonV.setOnClickListener(this);
        startButtonH = view.findViewById(R.id.startButton_h);
        startButtonH.setOnClickListener(this);
        ImageView guideImageView;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int index = 0; index < guideImages.size(); index++) {
            guideImageView = new ImageView(getActivity());
            guideImageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸填满屏幕
            guideImageView.setLayoutParams(mParams);
            // The same resource is used as the placeholder and the error image, so a failed load
            // still shows that picture.
            Glide.with(this)
                    .load(guideImages.get(index))
                    .apply(new RequestOptions()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(guideImages.get(index))
                            .error(guideImages.get(index))
                            .dontAnimate()
                            .priority(Priority.HIGH))
                    .into(guideImageView);
            guideViews.add(guideImageView);
        }
        guideViewPager = (ViewPager) view.findViewById(R.id.guide_viewpager);
        guidePagerAdapter = new ViewPagerAdapter(guideViews);
        guideViewPager.setAdapter(guidePagerAdapter);
        guideViewPager.setOnPageChangeListener(this);
        // A single-image guide never changes page, so its last-page message is posted here.
        // is_first_game posts what=1 and any other single-image type posts what=0, both with
        // arg1=1.
        if (guideImages.size() == 1) {
            if (remoteType.equals("is_first_game")) {
                sendGuideMessage(1, 1);
            } else {
                sendGuideMessage(0, 1);
            }

        }
    }

    private void markGuideSeen() {
        // Stores false under the remoteType key, for example is_first_fly, and commit writes it
        // synchronously.
        PreferenceHelper.getEditor().putBoolean(remoteType, false).commit();
    }

    protected void finishGuide() {
        if (!started) {
            MainActivity main = (MainActivity) getActivity();
            // When the fragment is detached, popping is skipped, but started is still set, so
            // later calls do nothing.
            if (main != null) {
                FragmentNavigator.popBackStack(getActivity());
                ((MainActivity) getActivity()).popFragment();
            }
            started = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (!finished) {
            finished = true;
            markGuideSeen();
            finishGuide();
            FragmentNavigator.updateFlyingRemoteState(getActivity());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The last page posts arg1=1 and every other page posts arg1=0, both with what=0. With
        // three images, pages 0 and 1 send 0 and page 2 sends 1.
        if (position == guideImages.size() - 1) {
            sendGuideMessage(0, 1);
        } else {
            sendGuideMessage(0, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void sendGuideMessage(int what, int arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        // arg1 decides the timing: 1 is delivered after 200 ms, and any other value is delivered
        // at once.
        if (arg1 == 1) {
            guideHandler.sendMessageDelayed(msg, 200);
        } else {
            guideHandler.sendMessage(msg);
        }
    }

    public void loadGuides(String remoteType) {
        // Gesture and fly guides get three images, simulate and game guides get one, and any other
        // key empties the list. A null key throws NullPointerException in the string switch.
        switch (remoteType) {
            case "is_first_gesture":
                // Clearing first means a repeated call replaces the list rather than appending to
                // it.
                guideImages.clear();
                guideImages.add(R.mipmap.gesture_guide1);
                guideImages.add(R.mipmap.gesture_guide2);
                guideImages.add(R.mipmap.gesture_guide3);
                break;
            case "is_first_fly":
                guideImages.clear();
                guideImages.add(R.mipmap.fly_guide1);
                guideImages.add(R.mipmap.fly_guide2);
                guideImages.add(R.mipmap.gesture_guide3);
                break;
            case "is_first_simulate":
                guideImages.clear();
                guideImages.add(R.mipmap.simulate_guide1);
                break;
            case "is_first_game":
                guideImages.clear();
                guideImages.add(R.mipmap.game_guide1);
                break;
            default:
                guideImages.clear();
                break;
        }

    }


    @Override
    public boolean isAvailable(Activity activity) {
        // Same steps as a click but without the finished check; started still prevents a second
        // pop, and the result is always true.
        markGuideSeen();
        finishGuide();
        FragmentNavigator.updateFlyingRemoteState(getActivity());
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the images Glide holds in memory once the guide is destroyed.
        Glide.get(getActivity()).clearMemory();
    }
}
