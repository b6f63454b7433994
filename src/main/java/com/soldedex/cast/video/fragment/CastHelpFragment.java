/*
 * Shows the cast help screen: a fixed title and a back button in an inflated layout, with the
 * fragment registered on its host activity as an ActivityCheck callback once it is created.
 */
package com.soldedex.cast.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dl7.player.widgets.MyTextView;
import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingButtonFragment;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;

public class CastHelpFragment extends FloatingButtonFragment {

    private MyTextView titleView;
    private ImageView backButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The host must be a MainActivity; under any other activity the cast on the next line
        // throws ClassCastException.
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).addFragmentCallback((ActivityCheck) this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_fragment_layout, container, false);
        titleView = (MyTextView) view.findViewById(R.id.title_name);
        titleView.setText(getString(R.string.cast_help_title));
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        // No onClick is declared here, so back-button taps reach the one inherited from
        // FloatingButtonFragment.
        backButton.setOnClickListener(this);
        return view;
    }
}
