/*
 * Shows the channels of one classification as a four-column grid. onCreateView reads the
 * classification and TV platform from the fragment arguments and loads that classification's
 * channels from EpgManager. It then hands the same channel list to both the click listener and the
 * adapter before attaching them to the RecyclerView.
 */
package com.soldedex.cast.epg.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.EpgManager;
import com.soldedex.cast.epg.adapter.DefaultClassificationAdapter;
import com.soldedex.cast.epg.bean.Channels;
import com.soldedex.cast.epg.bean.Classification;
import com.soldedex.cast.epg.listener.ChannelClickListener;

import java.util.List;

public class DefaultClassificationFragment extends Fragment {

    private RecyclerView classificationRecycler;
    /**
     * Set by loadChannels. It stays null when the fragment has no arguments, and that null is then
     * passed to the listener and the adapter.
     */
    private List<Channels> channels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_classification_layout, container, false);

        classificationRecycler = (RecyclerView) view.findViewById(R.id.default_classification_rcv);
        classificationRecycler.addItemDecoration(new DefaultClassificationItemDecoration(this));

        // Must run before the listener and adapter are built, because both receive the channels
        // reference when they are constructed.
        loadChannels();

        final ChannelClickListener listener = new ChannelClickListener(getActivity(), channels);
        DefaultClassificationAdapter adapter = new DefaultClassificationAdapter(getActivity(), channels, listener);
        classificationRecycler.setAdapter(adapter);
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 4);
        classificationRecycler.setLayoutManager(layout);
        return view;
    }

    private void loadChannels() {
        if (getArguments() != null) {
            Classification classification = (Classification) getArguments().getSerializable("classification");
            // Falls back to "DTH" when the arguments carry no "tvplatform" entry.
            String platform = getArguments().getString("tvplatform", "DTH");
            channels = EpgManager.getInstance(getActivity())
                    .getChannels(platform, classification.getId());
        }
    }
}
