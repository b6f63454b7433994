/*
 * Opens a SportsFragment for a tapped advert. It reads the link at the tapped position from
 * GuideFragment.imageUrls and passes the league id and name parsed from that link as the
 * fragment's arguments.
 */
package com.soldedex.cast.epg.fragment;

import android.os.Bundle;
import android.util.Log;

import com.soldedex.cast.R;
import com.soldedex.cast.epg.adapter.AdvertAdapter;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.video.fragment.SportsFragment;
import com.soldedex.cast.video.util.VideoUtils;

class AdvertClickListener implements AdvertAdapter.OnAdvertListener {
    final GuideFragment fragment;

    AdvertClickListener(GuideFragment guideFragment) {
        this.fragment = guideFragment;
    }

    @Override
    public void onAdvertClick(int position) {
        Log.i("GuideFragment", "onImageClick: " + position);
        // The tap is ignored until advertsShown is set, and also when the position is past the end
        // of imageUrls; for example, position 2 with two links does nothing.
        if (this.fragment.advertsShown && this.fragment.imageUrls.size() > position) {
            String link = this.fragment.imageUrls.get(position);
            SportsFragment sportsFragment = new SportsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("leagueId", VideoUtils.parseLeagueId(link));
            bundle.putString("leagueName", VideoUtils.parseLeagueName(link));
            sportsFragment.setArguments(bundle);
            // The new fragment is added into the container R.id.mActivityRoot of the guide
            // fragment's activity.
            FragmentNavigator.addFragment(this.fragment.getActivity(), R.id.mActivityRoot, sportsFragment);
        }
    }
}
