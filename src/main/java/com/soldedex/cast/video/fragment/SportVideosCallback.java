/*
 * Applies a sport-sections response to SportVideosFragment by refilling its sections list in place
 * and notifying the existing adapter. On failure it hides the list and shows a network state, or
 * it triggers a login check.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.ui.fragment.SelectedFragment;
import com.soldedex.cast.video.bean.SportSections;
import com.soldedex.cast.video.api.ResultCallback;

import java.util.List;

class SportVideosCallback implements ResultCallback {
    final SportVideosFragment fragment;

    SportVideosCallback(SportVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.progressBar.setVisibility(View.GONE);
        // The list is changed in place rather than replaced, so the adapter has to be built on
        // this same sections object to see the new data.
        fragment.sections.clear();
        fragment.sections.addAll((List<SportSections>) result);
        fragment.adapter.notifyDataSetChanged();
        fragment.disconnectLayout.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Object result) {
        fragment.progressBar.setVisibility(View.GONE);
        if (result instanceof Integer) {
            // Code 2 leaves the list's visibility unchanged; any other code, or a result that is
            // not an Integer, only hides the progress bar.
            switch ((int) result) {
                case 0:
                    fragment.showNetworkState(true);
                    fragment.recyclerView.setVisibility(View.GONE);
                    break;

                case 1:
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.showNetworkState(false);
                    break;

                case 2:
                    ((SelectedFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:2131820848:0"))
                            .checkLogin();
                    break;
            }
        }

    }
}
