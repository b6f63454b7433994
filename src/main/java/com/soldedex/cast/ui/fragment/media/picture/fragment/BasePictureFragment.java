/*
 * Base for the picture screens. It makes the root view take clicks and wires an optional floating
 * button that slides a RemoteFragment in over the activity root. As an ActivityCheck it pops
 * itself off both the fragment back stack and MainActivity's own stack.
 */
package com.soldedex.cast.ui.fragment.media.picture.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FloatingDragButton;
import com.soldedex.cast.ui.fragment.RemoteFragment;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.util.FragmentNavigator;

public abstract class BasePictureFragment extends Fragment implements View.OnClickListener, ActivityCheck {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes taps on its empty areas, so they do not fall through to views
        // of fragments stacked underneath.
        view.setClickable(true);
        FloatingDragButton floatingActionButton = (FloatingDragButton) view.findViewById(R.id.remoteSwitchBtn);
        // Layouts without the floating button are allowed; the listener is wired only when the
        // button is found.
        if (floatingActionButton != null) {
            floatingActionButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remoteSwitchBtn:
                RemoteFragment remoteFragment = new RemoteFragment();
                // The remote screen is added on top of the existing content, not swapped in, using
                // vertical slide animations for entry and exit.
                FragmentNavigator.addFragmentWithAnimation(getActivity(), R.id.mActivityRoot, remoteFragment, R.animator.enter_translate_y, R.animator.exit_translate_y);
                break;
        }
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // The fragment back stack and MainActivity's list are popped together so the two stay in
        // step. The method then returns true unconditionally.
        getFragmentManager().popBackStack();
        ((MainActivity) getActivity()).popFragment();
        return true;
    }
}
