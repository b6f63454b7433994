/*
 * Receives the channel and program lists for a GuideFragment and updates its state and views. A
 * result is stored in the fragment's channels and programs fields, listLoaded is set and
 * finishLoadingIfReady is called. Then either the program list or an empty layout is shown. A
 * failure also marks the list as loaded, so that loading can finish.
 */
package com.soldedex.cast.epg.fragment;

import android.view.View;

import com.soldedex.cast.net.ItemListener;

import java.util.List;

class GuideDataCallback implements ItemListener {
    final GuideFragment fragment;

    GuideDataCallback(GuideFragment guideFragment) {
        this.fragment = guideFragment;
    }

    @Override
    public void onResult(Object obj, Object obj2) {
        // obj is the channel list and obj2 the program list; the unchecked casts throw if other
        // types arrive.
        this.fragment.channels = (List) obj;
        this.fragment.programs = (List) obj2;
        this.fragment.listLoaded = true;
        this.fragment.finishLoadingIfReady();
        this.fragment.selectAdapter.setPrograms(this.fragment.programs);
        this.fragment.programClickListener.setData(this.fragment.programs, this.fragment.channels);
        // A non-empty program list shows the recycler and hides the empty layout, and an empty
        // list does the reverse.
        if (this.fragment.programs.size() > 0) {
            this.fragment.selectEmptyLayout.setVisibility(View.GONE);
            this.fragment.selectRecycler.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.selectEmptyLayout.setVisibility(View.VISIBLE);
        this.fragment.selectRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Object obj) {
        // Programs already shown stay visible on failure; the empty layout appears only when there
        // are none.
        if (this.fragment.programs == null || this.fragment.programs.size() <= 0) {
            this.fragment.selectEmptyLayout.setVisibility(View.VISIBLE);
            this.fragment.selectRecycler.setVisibility(View.GONE);
        }
        this.fragment.listLoaded = true;
        this.fragment.hasMore = false;
        this.fragment.finishLoadingIfReady();
        // obj must be a Boolean; when it is true, the token is cleared as for status 401 and the
        // selected tab is refreshed.
        if (((Boolean) obj).booleanValue()) {
            this.fragment.clearTokenOnError(401, false);
            this.fragment.refreshSelectedTab();
        }
    }

    @Override
    public void onUpdate(Object obj) {
        // onUpdate only replaces the fragment's programs field and notifies the adapter, without
        // calling setPrograms.
        this.fragment.programs = (List) obj;
        this.fragment.selectAdapter.notifyDataSetChanged();
    }
}
