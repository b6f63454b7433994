/*
 * Inflates the container layout for the multi-screen area; clicks are accepted but ignored.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.view.AbsSlidingCenterFragment;

public class MutilScreenContainFragment extends AbsSlidingCenterFragment implements View.OnClickListener {
  public MutilScreenContainFragment() {
    // Required empty public constructor
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.mutil_screen_contain_fragment_layout, container, false);
  }



  @Override public void onClick(View v) {

  }
}
