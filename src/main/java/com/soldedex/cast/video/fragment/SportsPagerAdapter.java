/*
 * Pages the sports screen between three fragments for matches, sport videos and tables, with
 * titles taken from string resources. Each page fragment is created with the SportsFragment's
 * leagueId in its arguments.
 */
package com.soldedex.cast.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soldedex.cast.R;

class SportsPagerAdapter extends FragmentStatePagerAdapter {
    final SportsFragment fragment;

    SportsPagerAdapter(SportsFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The fixed count limits positions to 0, 1 and 2, the cases that getItem and getPageTitle
        // handle.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {
            case 0:
                f = new MatchesFragment();
                break;

            case 1:
                f = new SportVideosFragment();
                break;

            case 2:
                f = new TablesFragment();
                break;
        }
        Bundle bundle = new Bundle();
        // leagueId is read when the pager creates a page, so a page created after a league switch
        // gets the new id while pages that already exist keep their own.
        bundle.putInt("leagueId", fragment.leagueId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return fragment.getResources().getString(R.string.sports_match);
            case 1:
                return fragment.getResources().getString(R.string.sports_video);
            case 2:
                return fragment.getResources().getString(R.string.sports_table);
        }
        return "";
    }
}
