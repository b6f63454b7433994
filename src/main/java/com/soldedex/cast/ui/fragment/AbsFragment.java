/*
 * Base fragment that registers as a mute listener with the application's control point for its
 * whole lifetime. It also offers exitFragment, which pops it from the navigator back stack and
 * from MainActivity once.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.mutilscreen.remote.MuteListener;

/**
 * 抽象Fragment 提供基础方法
 */
public abstract class AbsFragment extends Fragment implements ActivityCheck, MuteListener {

  /**
   * Guards exitFragment, so the back stack is popped at most once per fragment.
   */
  private boolean finished = false;

  private StarApplication app;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app = StarApplication.getInstance();

    // Paired with removeMuteListener in onDestroy. onMuteState does nothing here, so a subclass
    // overrides it to react.
    app.getControlPoint().addMuteListener(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * 终结Fragment
   */
  protected void exitFragment() {
    if (!finished) {
      // The cast assumes the host is MainActivity. If the fragment is detached, getActivity
      // returns null and nothing is popped, but finished is still set.
      MainActivity activity = (MainActivity) getActivity();
      if (activity != null) {
        FragmentNavigator.popBackStack(getActivity());
       activity.popFragment();
      }
      finished = true;
    }
  }

  @Override public void onMuteState(boolean isMute) {
  }

  @Override public void onDestroy() {
    super.onDestroy();
    app.getControlPoint().removeMuteListener(this);
  }

}
