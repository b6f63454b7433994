/*
 * Opens a ChannelFragment for the channel that broadcasts the clicked program, marking the
 * arguments as coming from a recommendation and passing the clicked position along. The channel is
 * found by matching the program's channel id against the channel list, and its name is logged as a
 * "HotLive" analytics event. As in the other click listeners, the click is ignored while a
 * fragment with that tag is visible and resumed.
 */
package com.soldedex.cast.epg.listener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.Programs;
import com.soldedex.cast.epg.fragment.ChannelFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class ProgramClickListener implements ItemClickListener {
    private List<Programs> programs;
    private List<Channels> channels;
    private WeakReference<Context> contextRef;

    public ProgramClickListener(Context context, List<Programs> programs, List<Channels> channels) {
        this.programs = programs;
        this.channels = channels;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        String tag = ChannelFragment.class.getSimpleName();
        FragmentManager fragmentManager = ((FragmentActivity) contextRef.get()).getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment != null && fragment.isVisible() && fragment.isResumed()) {
            return;
        } else {
            if (fragment == null)
                fragment = new ChannelFragment();
            Bundle bundle = new Bundle();
            // Only the first channel whose id matches is used; if none matches, the loop ends
            // without filling the bundle and the fragment opens with empty arguments.
            for (Channels channel : channels) {
                if(programs.get(position).getChannelId() == channel.getId()){
                    bundle.putSerializable("channel", channel);
                    bundle.putBoolean("isrecommend", true);
                    bundle.putInt("position", position);

                    String eventObj = channel.getName();
                    if (eventObj != null) {
                        if (eventObj.length() > 12)eventObj = eventObj.substring(0, 12);
                        StarApplication.getInstance().sendEvent("HotLive", eventObj);
                    }else {
                        // A matching channel without a name stops the click entirely: no event is
                        // sent and no fragment is opened.
                        return;
                    }
                    break;
                }
            }

            fragment.setArguments(bundle);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.mainContain, fragment, tag).commit();
        }
    }

    /**
     * Both lists are replaced together because positions index programs while lookups search
     * channels.
     */
    public void setData(List<Programs> programs, List<Channels> channels) {
        this.programs = programs;
        this.channels = channels;
    }
}
