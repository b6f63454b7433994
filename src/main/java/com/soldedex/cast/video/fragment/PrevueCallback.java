/*
 * Handles the list response for PrevueMoreFragment. On success it replaces the fragment's items,
 * builds a fresh adapter on that same list and wires item taps. On failure it hides loading and
 * shows a load-failed toast.
 */
package com.soldedex.cast.video.fragment;

import android.view.View;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.video.adapter.PrevueMoreAdapter;
import com.soldedex.cast.video.api.ResultCallback;

import java.util.List;

class PrevueCallback implements ResultCallback{
    final PrevueMoreFragment fragment;

    PrevueCallback(PrevueMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.items.clear();
        fragment.items.addAll((List) result);
        fragment.adapter = new PrevueMoreAdapter(R.layout.adapter_video_more_layout, fragment.items);
        fragment.recyclerView.setAdapter(fragment.adapter);
        // In onError the progress bar's visibility also decides whether the disconnect layout
        // appears, so a failure while the bar is hidden only shows the toast.
        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        fragment.adapter.setOnItemClickListener(new PrevueItemClickListener(this));
    }

    @Override
    public void onError(Object result) {
        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.disconnectLayout.setVisibility(View.VISIBLE);
        }
        ToastUtils.createToast(fragment.getActivity(), "加载失败", Toast.LENGTH_SHORT).display();
    }
}
