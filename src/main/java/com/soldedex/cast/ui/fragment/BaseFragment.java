/*
 * Base fragment that runs ViewUtils.initViews on each created view. It overrides
 * onSaveInstanceState without calling super, so nothing is written to outState here.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.soldedex.cast.util.ViewUtils;

public class BaseFragment extends Fragment{
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ViewUtils.initViews(getActivity(), view);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // state is deliberately not saved
  }
}
