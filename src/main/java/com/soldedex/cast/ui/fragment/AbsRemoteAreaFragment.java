/*
 * Base for remote-control screens. It wires the optional mode, nav and back buttons found in the
 * subclass layout, shows a device notice banner, and registers with MainActivity as a key
 * listener, which also delivers network and keyboard changes. The back icon's frame animation runs
 * between onResume and onPause. Going back calls goBackWithPermissionCheck, which asks for
 * read-storage permission on API 23 and above, and then MainActivity.popFragment.
 */
package com.soldedex.cast.ui.fragment;

import android.Manifest.permission;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.fragment.ModeSelectedFragment;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.GlobalState;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 无线主遥控板区域 Fragment 基类
 */
@RuntimePermissions
public abstract class AbsRemoteAreaFragment extends BaseFragment
    implements View.OnClickListener, MainActivity.KeyListener {

  private ImageView navIcon;

  private ImageView backIcon;

  private MyTextView notifyText;

  private StarApplication app;

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    app = StarApplication.getInstance();
    // A clickable root consumes taps, so they do not fall through to views beneath this fragment.
    view.setClickable(true);
    // Each control is optional. findViewById returns null when a subclass layout lacks that id,
    // and the null check skips wiring it.
    ImageView modeChoiceBtn = (ImageView) view.findViewById(R.id.mode_choice_btn);
    if (modeChoiceBtn != null) {
      modeChoiceBtn.setOnClickListener(this);
    }
    navIcon = (ImageView) view.findViewById(R.id.navIcon);
    if (navIcon != null) {
      navIcon.setOnClickListener(this);
    }
    backIcon = (ImageView) view.findViewById(R.id.backToMutilBtn);
    if (backIcon != null) {
      backIcon.setOnClickListener(this);
    }
    notifyText = (MyTextView) view.findViewById(R.id.notify_text);
    if (notifyText != null) {
      String msg = GlobalState.mainActivity.getDeviceNotice();
      // An empty notice hides the banner but keeps its space, because it uses INVISIBLE rather
      // than GONE.
      if (msg.equals("")) {
        notifyText.setVisibility(View.INVISIBLE);
      } else {
        notifyText.setText(msg);
        notifyText.setVisibility(View.VISIBLE);
      }
    }
    ((MainActivity)getActivity()).addKeyListener(this);
  }

  @Override public void onResume() {
    super.onResume();
    startBackIconAnimation();
  }

  @Override public void onPause() {
    super.onPause();
    stopBackIconAnimation();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mode_choice_btn:
        addChildFragment(new ModeSelectedFragment());
        break;
      case R.id.navIcon:
        // popFragment runs right after the check returns, without waiting for the permission
        // result or for goBack.
        goBackWithPermissionCheck();
        ((MainActivity)getActivity()).popFragment();
        break;
      case R.id.backToMutilBtn:
        goBackWithPermissionCheck();
        ((MainActivity)getActivity()).popFragment();
        break;
      case R.id.notify_text:
        if (notifyText != null) {
        }
        break;
    }
  }

  public void goBackWithPermissionCheck() {
    // Below API 23, storage permission is granted at install, so goBack runs at once.
    if (Build.VERSION.SDK_INT >= 23) {
      ReadStoragePermissionHelper.checkStoragePermission(this);
    } else {
      goBack();
    }
  }

  @NeedsPermission(permission.READ_EXTERNAL_STORAGE)
  public void goBack() {
    SlideFragment.vibrate(app.isVibrateEnabled());
    getActivity().getFragmentManager()
        .findFragmentByTag(MutilScreenContainFragment.class.getSimpleName());
    FragmentNavigator.popBackStack(getActivity());
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    ReadStoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
  }

  public void addChildFragment(Fragment fragment) {

  }

  /**
   * With no host address and the network down, shows devices_not_found. Otherwise shows
   * network_not_stable, hidden when state is true. For example, a known host with state false
   * shows the unstable-network text.
   */
  @Override public void onNetworkChanged(boolean state) {
    if (notifyText != null) {
      if (StarApplication.getInstance().getHostAddress().equals("") && !state) {
        notifyText.setText(getActivity().getResources().getString(R.string.devices_not_found));
        notifyText.setVisibility(View.VISIBLE);
      } else {
        notifyText.setText(getActivity().getResources().getString(R.string.network_not_stable));
        notifyText.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
      }
    }
  }

  @Override public void onKeyboardVisible(boolean visible) {

  }

  /**
   * Returns false, so no key event is consumed here.
   */
  @Override public boolean onKeyEvent(int keyCode, KeyEvent event) {
    return false;
  }

  @Override public void onDestroy() {
    ((MainActivity)getActivity()).removeKeyListener(this);
    super.onDestroy();
  }

  private void startBackIconAnimation() {
    if (backIcon != null) {
      // The cast requires the back icon's drawable to be an AnimationDrawable. Any other drawable
      // throws ClassCastException on resume or pause.
      AnimationDrawable anim = (AnimationDrawable) backIcon.getDrawable();
      anim.start();
    }
  }

  private void stopBackIconAnimation() {
    if (backIcon != null) {
      AnimationDrawable anim = (AnimationDrawable) backIcon.getDrawable();
      anim.stop();
    }
  }
}
