/*
 * Handles paged results for VideoFragment's section list. Success appends the returned sections,
 * refreshes the adapter and shows the list. Errors are told apart by their integer code and by
 * whether the failed request was for the first page. Both paths end with the same call on the
 * refresh layout.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.ui.fragment.SelectedFragment;
import com.soldedex.cast.video.api.ResultCallback;

import java.util.List;

class VideoDataCallback implements ResultCallback {
    final VideoFragment fragment;

    VideoDataCallback(final VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final Object o) {
        if (o instanceof Integer) {
            switch ((int)o) {
                default: {
                    break;
                }
                // On the first page, code 0 replaces the list with network state true. On a later
                // page it only turns off load-more, so the sections already loaded stay visible.
                case 0: {
                    if (this.fragment.page == 1) {
                        this.fragment.progressBar.setVisibility(View.GONE);
                        this.fragment.showNetworkState(true);
                        this.fragment.recyclerView.setVisibility(View.GONE);
                        break;
                    }
                    this.fragment.refreshLayout.setEnableLoadmore(false);
                    break;
                }
                // On the first page, code 1 shows network state false. On a later page, the page
                // counter is stepped back by one, e.g. 3 to 2, and the sections already loaded are
                // kept.
                case 1: {
                    if (this.fragment.page == 1) {
                        this.fragment.progressBar.setVisibility(View.GONE);
                        this.fragment.showNetworkState(false);
                        this.fragment.recyclerView.setVisibility(View.GONE);
                        break;
                    }
                    this.fragment.page -= 1;
                    break;
                }
                // Code 2 requires the fragment to be attached and a SelectedFragment to be
                // registered under this tag, which is then asked to check the login.
                case 2: {
                    final SelectedFragment selectedFragment = (SelectedFragment)this.fragment.getActivity().getSupportFragmentManager().findFragmentByTag("android:switcher:2131820848:0");
                    selectedFragment.checkLogin();
                    break;
                }
            }
        }
        this.fragment.refreshLayout.d();
    }

    @Override
    public void onSuccess(final Object o) {
        // Each page is appended, never replacing earlier ones; the payload must be a List.
        this.fragment.sections.addAll((List)o);
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.recyclerView.setVisibility(View.VISIBLE);
        this.fragment.refreshLayout.d();
    }
}
