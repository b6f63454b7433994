/*
 * Handles the program list requested for a ChannelFragment. On success it passes the response and
 * the timestamp to distributePrograms, then builds one TabLayoutFragment per date label from
 * programsByDay and sets up the tabs. An empty response or a failure shows the empty or the
 * disconnected layout instead.
 */
package com.soldedex.cast.epg.fragment;

import android.util.Log;
import android.view.View;

import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.update.callback.HttpCallback;

import java.util.List;

class ProgramListCallback extends HttpCallback<List<Programs>> {
    final ChannelFragment fragment;
    /**
     * The beforeTime given at construction, handed unchanged to distributePrograms.
     */
    final long timestamp;

    ProgramListCallback(ChannelFragment channelFragment, long beforeTime) {
        this.fragment = channelFragment;
        this.timestamp = beforeTime;
    }

    @Override
    public void onFailure(int statusCode, String message) {
        // isRecommend is cleared only on failure.
        fragment.isRecommend =false;
        Log.i("ChannelFragment",message+statusCode);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.GONE);
        fragment.disconnectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, List<Programs> response) {
        Log.i("ChannelFragment","onSuccess "+(response != null ? response.size() : 0));
        if (response !=null&&response.size()>0){
            fragment.distributePrograms(response,timestamp);
            fragment.programs = response;
            // The old tab fragments are discarded, so the tabs are always rebuilt from this
            // response.
            fragment.fragments.clear();
            // Day i gets tab index i + 1, so the first date has index 1, which is the index
            // TabLayoutFragment uses to scroll to the program now on air. A day with no entry gets
            // a null list, which shows that tab's empty view.
            for (int i=0;i<ChannelFragment.dateLabels.size();i++) {
                if (fragment.programsByDay.get(i) != null) {
                    TabLayoutFragment tabLayoutFragment = TabLayoutFragment.newInstance(i + 1, fragment.channel, fragment.programsByDay.get(i));
                    fragment.fragments.add(tabLayoutFragment);
                } else {
                    TabLayoutFragment tabLayoutFragment = TabLayoutFragment.newInstance(i + 1, fragment.channel, null);
                    fragment.fragments.add(tabLayoutFragment);
                }
            }
            Log.i("ChannelFragment","fragment "+ fragment.fragments.size());
            // setupTabs is called only while a ChannelFragment is at index 0 of
            // MainActivity.fragmentStack; otherwise the new fragments are kept without it.
            if (MainActivity.fragmentStack.size()>0&&MainActivity.fragmentStack.get(0) instanceof ChannelFragment)
                fragment.setupTabs();

        }else {
            // A null or empty response hides the progress bar and the disconnect layout and shows
            // the empty layout.
            fragment.progressBar.setVisibility(View.GONE);
            fragment.disconnectLayout.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
