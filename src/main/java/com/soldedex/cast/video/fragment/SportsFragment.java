/*
 * Hosts one league's screen: a title and back button, a banner pager with a circle indicator, and
 * a MaterialViewPager whose tabs are the league's sub-pages. onCreate reads leagueId and
 * leagueName from the arguments. onCreateView binds the views and sets the title, then installs a
 * SportsPagerAdapter and a SportsHeaderProvider. It then requests banner data through
 * VideoPresenter with an AdvertCallback. onDestroyView detaches the pager adapter so the next
 * onCreateView can install a new one.
 */
package com.soldedex.cast.video.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.dl7.player.widgets.MyTextView;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.soldedex.cast.R;
import com.soldedex.cast.epg.adapter.AdvertAdapter;
import com.soldedex.cast.epg.view.CircleIndicator;
import com.soldedex.cast.epg.view.LoopViewPager;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingButtonFragment;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.util.FontLoader;
import com.soldedex.cast.video.api.VideoPresenter;

import java.util.ArrayList;
import java.util.List;

public class SportsFragment extends FloatingButtonFragment {
    private static final String TAG = SportsFragment.class.getSimpleName();
    private MaterialViewPager materialViewPager;
    int leagueId;
    String leagueName;
    LoopViewPager loopViewPager;
    CircleIndicator circleIndicator;
    List<String> imageUrls = new ArrayList<String>();
    List<String> bannerTitles = new ArrayList<String>();
    private ImageView backButton;
    MyTextView titleView;
    ImageView emptyImage;
    AdvertAdapter.OnAdvertListener bannerListener = new LeagueSelectListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both arguments are read from a bundle that must be non-null. A missing leagueName leaves
        // the title null, and a missing leagueId gives 0.
        leagueId = getArguments().getInt("leagueId");
        leagueName = getArguments().getString("leagueName");
        // The host must be a MainActivity, or the cast after super.onCreate throws
        // ClassCastException.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).addFragmentCallback((ActivityCheck) this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sport_fragment_layout, container, false);
        materialViewPager = (MaterialViewPager) view.findViewById(R.id.materialViewPager);
        loopViewPager = (LoopViewPager) view.findViewById(R.id.loopviewpager);
        circleIndicator = (CircleIndicator) view.findViewById(R.id.circleindicator);
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleView = (MyTextView) view.findViewById(R.id.title_name);
        emptyImage = (ImageView) view.findViewById(R.id.without_img);
        titleView.setText(leagueName);
        backButton.setOnClickListener(this);
        setupPager();
        loadBanners();
        return view;
    }

    private void setupPager() {
        // The adapter receives this fragment and the activity's support FragmentManager, and the
        // cast requires the host to be a FragmentActivity.
        materialViewPager.getViewPager().setAdapter(new SportsPagerAdapter(this, ((FragmentActivity) getActivity()).getSupportFragmentManager()));
        materialViewPager.setMaterialViewPagerListener(new SportsHeaderProvider(this));
        // An offscreen limit equal to the page count keeps every page inside the retained range,
        // so none is destroyed for being too far away while swiping; with 3 pages the limit is 3.
        materialViewPager.getViewPager().setOffscreenPageLimit(materialViewPager.getViewPager().getAdapter().getCount());
        PagerSlidingTabStrip pagerTitleStrip = materialViewPager.getPagerTitleStrip();
        pagerTitleStrip.setViewPager(materialViewPager.getViewPager());
        // A zero-height indicator hides the underline, leaving the colour selector to mark the
        // active tab.
        pagerTitleStrip.setIndicatorHeight(0);
        // Only the selector's default colour is applied, as one fixed colour for all tab text.
        pagerTitleStrip.setTextColor(getResources().getColorStateList(R.color.tab_text_selector).getDefaultColor());
        // Tab titles use the regular weight from FontLoader with the normal style.
        pagerTitleStrip.setTypeface(FontLoader.getTypeface(getActivity(), FontLoader.FontWeight.REGULAR), Typeface.NORMAL);
    }

    @Override
    public void onDestroyView() {
        // The pages sit in the activity's FragmentManager. Dropping the adapter removes them with
        // this view, and onCreateView builds new ones.
        materialViewPager.getViewPager().setAdapter(null);
        super.onDestroyView();
    }

    final void loadBanners() {
        // leagueId is sent as its decimal string, for example 7 becomes "7", and the result is
        // handled by AdvertCallback.
        new VideoPresenter().loadStarLeague(String.valueOf(leagueId), new AdvertCallback(this));
    }
}
