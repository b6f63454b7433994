/*
 * Handles offset-paged results for VideoMoreFragment in steps of 10. Success appends a non-null
 * result, passes the whole accumulated list to videoOpener and turns off load-more after a short
 * page. Integer error codes show the empty state on the first load, or adjust load-more or the
 * offset on later loads.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;

import com.soldedex.cast.video.api.ResultCallback;

import java.util.List;

class VideoMoreDataCallback implements ResultCallback {
    final VideoMoreFragment fragment;

    VideoMoreDataCallback(final VideoMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final Object o) {
        if (o instanceof Integer) {
            switch ((int)o) {
                default: {
                    break;
                }
                // At offset 0 nothing has been loaded yet: code 0 shows empty state true and code
                // 1 shows empty state false. On later pages, code 0 disables load-more.
                case 0: {
                    if (this.fragment.offset == 0) {
                        this.fragment.showEmptyState(true);
                        break;
                    }
                    this.fragment.refreshLayout.setEnableLoadmore(false);
                    break;
                }
                case 1: {
                    if (this.fragment.offset == 0) {
                        this.fragment.showEmptyState(false);
                        break;
                    }
                    // Steps back one page of 10, e.g. 30 to 20; the check keeps this step from
                    // going below 0.
                    if (this.fragment.offset >= 10) {
                        this.fragment.offset -= 10;
                    }
                    break;
                }
            }
        }
        this.fragment.refreshLayout.d();
    }

    @Override
    public void onSuccess(final Object o) {
        // A null payload is skipped entirely, including the final refresh-layout call.
        if (o != null) {
            this.fragment.recyclerView.setVisibility(View.VISIBLE);
            final List list = (List)o;
            final int size = list.size();
            // An empty page adds nothing but still disables load-more below, since 0 < 10.
            if (size > 0) {
                this.fragment.videos.addAll(list);
                this.fragment.videoOpener.setStars(this.fragment.videos);
                this.fragment.adapter.notifyDataSetChanged();
            }
            // A short page means there is nothing more to load.
            if (size < 10) {
                this.fragment.refreshLayout.setEnableLoadmore(false);
            }
            if (this.fragment.progressBar.getVisibility() == View.VISIBLE) {
                this.fragment.progressBar.setVisibility(View.GONE);
            }
            this.fragment.refreshLayout.d();
        }
    }
}
