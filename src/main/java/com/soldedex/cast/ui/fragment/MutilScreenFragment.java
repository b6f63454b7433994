/*
 * Shows the media casting screen as tabs over a ViewPager. The pager adapter is built lazily the
 * first time the fragment becomes visible to the user. Tab count and titles come from the
 * tab_names array. Positions 1 and 2 map to video and music, and every other position to the
 * picture page through MediaType2. The back control calls goBack.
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
import com.soldedex.cast.ui.fragment.media.music.MusicFragment;
import com.soldedex.cast.ui.fragment.media.picture.fragment.PictureShowBottomFragment;
import com.soldedex.cast.ui.fragment.media.video.VideoFragment;
import com.soldedex.cast.ui.fragment.view.AbsSlidingCenterFragment;
import com.soldedex.cast.ui.fragment.view.PagerSlidingTab;
import com.soldedex.cast.util.FontLoader;

public class MutilScreenFragment extends AbsSlidingCenterFragment
    implements View.OnClickListener {

  private static final String TAG = MutilScreenFragment.class.getSimpleName();
  private ViewPager viewPager;
  private PagerSlidingTab tabs;
  /**
   * Guards the one-time adapter setup in setUserVisibleHint.
   */
  private boolean needsInit = true;
  private TextView notifyText;

  public MutilScreenFragment() {
    // Required empty public constructor
  }

  /**
   * Numbers the media pages; value 1 is VIDEO, 2 is MUSIC, and any other value falls back to
   * PICTURE.
   */
  public enum MediaType2 {
    PICTURE(0), VIDEO(1), MUSIC(2);

    private int value;

    MediaType2(int v) {
      value = v;
    }

    public int getValue() {
      return value;
    }

    public static MediaType2 getModeByValue(int tmp) {
      switch (tmp) {
        case 1:
          return MediaType2.VIDEO;
        case 2:
          return MediaType2.MUSIC;
        default:
          return MediaType2.PICTURE;
      }
    }

    /**
     * Creates a new page fragment on every call, mapping positions the same way as getModeByValue.
     */
    public static Fragment getFragemntByValue(int tmp) {
      switch (tmp) {
        case 1:
          return new VideoFragment();
        case 2:
          return new MusicFragment();
        default:
          return new PictureShowBottomFragment();
      }
    }

    public static MediaType2 getDefaultValue() {
      return PICTURE;
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    Log.i(TAG, " "+isVisibleToUser);

    // Setup runs only on the first visible hint and assumes onCreateView has already assigned
    // viewPager and tabs.
    if (isVisibleToUser && needsInit) {
      Log.i(TAG, "setUserVisibleHint init");

      needsInit = false;
      // An offscreen limit of 3 keeps all three media pages alive when switching tabs.
      viewPager.setOffscreenPageLimit(3);
      // The adapter uses the activity's support fragment manager, not this fragment's child
      // manager.
      viewPager.setAdapter(new TabPagerAdapter(getActivity().getSupportFragmentManager()));
      tabs.setViewPager(viewPager);
      Typeface type = FontLoader.getTypeface(getContext(), FontLoader.FontWeight.LIGHT);
      tabs.setTypeface(type, Typeface.NORMAL);
    }
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.mutil_screen_fragment_layout, container, false);
    View back = rootView.findViewById(R.id.backButton_nav);
    if (back != null) {
      back.setOnClickListener(this);
    }

    notifyText = (TextView) rootView.findViewById(R.id.notify_text);

    notifyText.setText(R.string.mytv_cast_item);

    tabs = (PagerSlidingTab) rootView.findViewById(R.id.pagerSlidingTab);

    viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

    return rootView;
  }

  @Override public void onDestroy() {

    super.onDestroy();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.notify_text:
        if (notifyText != null) {
        }
        break;
      case R.id.backButton_nav:
        goBack();
        break;
    }
  }

  private class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are read when the adapter is constructed, so the fragment must be attached to an
     * activity by then.
     */
    private String[] tabTitles =
        MutilScreenFragment.this.getActivity().getResources().getStringArray(R.array.tab_names);

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * A tab array longer than three gives extra picture pages, because unknown positions fall back
     * to PictureShowBottomFragment.
     */
    @Override public Fragment getItem(int position) {
      switch (position) {
        default:
          return MediaType2.getFragemntByValue(position);
      }
    }

    @Override public int getCount() {
      return tabTitles.length;
    }

    @Override public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }
  }
}
