/*
 * Hosts DeviceListFragment inside a container with a title, a back button and a spinning loading
 * image. It listens for Wi-Fi and hotspot state broadcasts only while resumed. The root view
 * consumes every touch, so events do not reach views underneath. isAvailable always closes this
 * fragment and returns true.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.internal.a;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.FragmentNavigator;

/**
 * 设备列表 Fragment
 */
public class DeviceListContainFragment extends AbsFragment implements View.OnTouchListener {

  private static final String TAG = DeviceListContainFragment.class.getSimpleName();

  /**
   * Registered in onResume and unregistered in onPause, keeping the pair balanced. Unregistering a
   * receiver that was never registered throws IllegalArgumentException.
   */
  private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

  private ImageView backButton;

  /**
   * Public and static, so it holds the spinner of the most recently created instance.
   */
  public static ImageView progressImage;

  protected a loadingDrawable;

  @Override public void onViewCreated(View view, final Bundle savedInstanceState) {
    DeviceListFragment fragment = new DeviceListFragment();
    // The child list is added on every view creation, before super.onViewCreated runs.
    FragmentNavigator.addFragmentSimple(getActivity(), R.id.device_contain, fragment);
    TextView title = (TextView) view.findViewById(R.id.title);
    backButton = (ImageView) view.findViewById(R.id.iv_back);
    backButton.setOnClickListener(backClickListener);
    progressImage = (ImageView) view.findViewById(R.id.device_progressBar);
    progressImage.animate().setInterpolator(new LinearInterpolator());
    loadingDrawable = new a();
    loadingDrawable.a(-10066330);
    progressImage.setImageDrawable(loadingDrawable);
    super.onViewCreated(view, savedInstanceState);
  }

  private View.OnClickListener backClickListener = new DeviceListContainClickListener(this);

  @Nullable @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.device_list_contain_fragment_layout, container, false);
    view.setOnTouchListener(this);
    return view;
  }

  @Override public void onMuteState(boolean isMute) {
  }

  @Override public boolean isAvailable(Activity activity) {
    if (StarApplication.getInstance().getRemoteSession() == null) {
    }
    // Exits on every call and reports true, whatever getRemoteSession returns.
    exitFragment();
    return true;
  }

  @Override public void onResume() {
    registerWifiReceiver();
    super.onResume();
  }

  @Override public void onPause() {
    unregisterWifiReceiver();
    super.onPause();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  private void registerWifiReceiver() {
    IntentFilter filter = new IntentFilter();
    // Actions for Wi-Fi state changes and Wi-Fi hotspot state changes.
    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
    getActivity().registerReceiver(wifiReceiver, filter);
  }

  private void unregisterWifiReceiver() {
    getActivity().unregisterReceiver(wifiReceiver);
  }

  /**
   * Returning true consumes every touch on the root, so taps do not pass through to fragments
   * beneath.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
