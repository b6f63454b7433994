/*
 * Hosts the gesture drawing surface and sends each key it recognises to the TV as an IR key
 * through the application's control point. The surface is stopped in onPause, onStop and
 * onDestroy; startDrawing redraws its background.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.ui.fragment.callback.DeviceCallback;
import com.soldedex.cast.ui.fragment.view.GestureSufaceView;

public class MotionKeyboardFragment extends Fragment implements DeviceCallback {

  private StarApplication app;

  private GestureSufaceView gestureView;

  public MotionKeyboardFragment() {
    // Required empty public constructor
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.motion_keyboard_layout, container, false);

    app = StarApplication.getInstance();

    gestureView = (GestureSufaceView) rootView.findViewById(R.id.gestureView);
    gestureView.setOnSendKeyListener(this);

    return rootView;
  }

  @Override public void onPause() {
    super.onPause();
    Log.d("MotionKeyboardFragment", "onPause: stopDrawSurfaceView");
    stopDrawing();
  }

  @Override public void onStop() {
    super.onStop();
    Log.d("MotionKeyboardFragment", "onStop: stopDrawSurfaceView");
    stopDrawing();
  }

  @Override public void onDestroy() {

    super.onDestroy();
    Log.d("MotionKeyboardFragment", "onDestroy: stopDrawSurfaceView");
    stopDrawing();
  }

  public void stopDrawing() {
    Log.d("MotionKeyboardFragment", " stopDrawSurfaceView");
    // gestureView is only assigned in onCreateView, so the null check covers lifecycle calls made
    // before the view exists.
    if (gestureView != null) gestureView.stop();
  }

  /**
   * Called by the gesture surface for each recognised key; app must already be set by
   * onCreateView.
   */
  @Override public void onDeviceSelected(RemoteKey key) {
    Log.i("MotionKeyboardFragment", "key " + key.getValue());
    app.getControlPoint().sendIrKey(key.getValue());
  }

  /**
   * 绘制背景
   */
  public void startDrawing() {

      // Needs onCreateView to have run, because gestureView is assigned there.
      gestureView.drawBackground();

  }

}
