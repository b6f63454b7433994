/*
 * Back-button handler for AppDetailsFragment: asks MainActivity to pop its fragment record, then
 * removes the fragment through FragmentNavigator, so the host activity must be a MainActivity.
 */
package com.soldedex.cast.apps.fragment;

import android.view.View;

import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.util.FragmentNavigator;

class BackClickListener implements View.OnClickListener {
    final AppDetailsFragment fragment;

    BackClickListener(AppDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).popFragment();
        FragmentNavigator.removeFragment(fragment.getActivity(), fragment);
    }
}
