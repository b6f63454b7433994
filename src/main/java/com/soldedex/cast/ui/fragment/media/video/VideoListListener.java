/*
 * Receives the result of the video scan, sorts it, and fills VideoFragment's list and adapter,
 * switching from the loading bar to the list or to the empty layout. A later result is ignored
 * while the fragment already holds videos.
 */
package com.soldedex.cast.ui.fragment.media.video;

import android.os.Build;
import android.view.View;
import android.view.ViewStub;

import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.ui.model.Video;

import java.util.ArrayList;
import java.util.Collections;

class VideoListListener implements MediaLoader.VideoListCallback {
    final VideoFragment fragment;

    VideoListListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideosLoaded(ArrayList<Video> arrayList) {
        if (fragment.loadingBar.getVisibility() == View.VISIBLE) {
            fragment.loadingBar.setVisibility(View.GONE);
        }
        // Only a result that arrives while no videos are held is used, so an empty earlier result
        // still lets a later one replace it.
        if (fragment.videos == null || fragment.videos.size() == 0) {
            if (arrayList == null || arrayList.size() == 0) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.videoListView.setVisibility(View.VISIBLE);
            }

            fragment.videos = arrayList;
            // The list is sorted in place by title before the adapter receives it.
            Collections.sort(fragment.videos, fragment.new VideoComparator());
            fragment.adapter.setItems(fragment.videos);

            // Before KitKat, a ListView accepts headers and footers only while no adapter is set.
            // The adapter is therefore detached around the additions and attached again
            // afterwards.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                fragment.videoListView.setAdapter(null);
            }

            // A non-empty list gets an empty ViewStub header and footer, which take up no space.
            if (arrayList.size() != 0) {
                View view = new ViewStub(fragment.getActivity());
                fragment.videoListView.addHeaderView(view);
                fragment.videoListView.addFooterView(new ViewStub(fragment.getActivity()));
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                fragment.videoListView.setAdapter(fragment.adapter);
            }
            fragment.adapter.notifyDataSetChanged();

        }
    }
}
