/*
 * Shows the no_wifi_fragment layout and nothing more; unlike NetFragment it extends the framework
 * android.app.Fragment, not the support version.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.R;

public class NoWifiFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.no_wifi_fragment, container, false);
    }
}
