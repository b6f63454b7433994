/*
 * Receives the scanned tracks and rebuilds MusicFragment's list from them. It stores the tracks on
 * the fragment, hands them to the adapter, adds the play-mode header once if any tracks exist,
 * then refreshes the list and switches from the spinner to the list or the empty layout. It also
 * assigns the fragment's playModeIcon and playModeText, which updatePlayModeView and the click
 * handling rely on.
 */
package com.soldedex.cast.ui.fragment.media.music;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.media.MediaLoader;
import com.soldedex.cast.ui.model.Track;

import java.util.ArrayList;

class MusicListListener implements MediaLoader.TrackListCallback {
    final MusicFragment fragment;

    MusicListListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTracksLoaded(ArrayList<Track> tracks) {
        fragment.tracks = tracks;
        fragment.getAdapter().setItems(fragment.tracks);
        // Before API 19, ListView accepts addHeaderView only while no adapter is set, so the
        // adapter is detached here and reattached after the header is added.
        if (Build.VERSION.SDK_INT < 19)
            fragment.listView.setAdapter(null);

        if (tracks.size() != 0) {
            // The header-count check keeps a second scan from adding a duplicate header.
            if (fragment.listView.getHeaderViewsCount() == 0) {
                View headerView = View.inflate(fragment.getActivity(), R.layout.music_list_head_layout, null);
                headerView.findViewById(R.id.music_list_head_layout_play).setOnClickListener(fragment);
                fragment.playModeIcon = (ImageView) headerView.findViewById(R.id.music_list_head_layout_play_mode);
                fragment.playModeText = (TextView) headerView.findViewById(R.id.music_list_head_layout_play_txt);
                fragment.playModeIcon.setOnClickListener(fragment);
                fragment.playModeText.setOnClickListener(fragment);
                // Called only after both header views are assigned, so the icon and text show the
                // mode loaded in onCreate.
                fragment.updatePlayModeView();
                fragment.listView.addHeaderView(headerView);
            }
        }

        if (Build.VERSION.SDK_INT < 19)
            fragment.listView.setAdapter(fragment.getAdapter());
        fragment.getAdapter().notifyDataSetChanged();
        if (fragment.loadingProgress.getVisibility() == View.VISIBLE) {
            fragment.loadingProgress.setVisibility(View.GONE);
        }
        // An empty scan leaves listView at its current visibility and shows the empty layout
        // instead.
        if (fragment.tracks == null || fragment.tracks.size() == 0) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.listView.setVisibility(View.VISIBLE);
        }
    }


}
