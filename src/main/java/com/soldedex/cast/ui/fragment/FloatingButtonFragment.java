/*
 * Base for pages with a floating remote button. Clicking it slides a new RemoteFragment in over
 * mActivityRoot, and controls with ids backButton_nav or iv_back exit the page.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.util.FragmentNavigator;

public class FloatingButtonFragment extends AbsFragment implements View.OnClickListener, View.OnTouchListener {
    protected FloatingDragButton dragButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dragButton = (FloatingDragButton) view.findViewById(R.id.remoteSwitchBtn);
        if (dragButton != null) {
            dragButton.setOnClickListener(FloatingButtonFragment.this);
        }
        // onTouch always returns true, so touches on empty parts of this page never reach views
        // underneath.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Exits the fragment and returns true whatever activity is passed.
     */
    @Override
    public boolean isAvailable(Activity activity) {
        exitFragment();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Any view that has this fragment as its click listener gets these ids handled; other ids
        // are ignored.
        switch (v.getId()) {
            case R.id.remoteSwitchBtn:
                RemoteFragment remoteFragment = new RemoteFragment();
                FragmentNavigator.addFragmentWithAnimation(FloatingButtonFragment.this.getActivity(), R.id.mActivityRoot,
                        remoteFragment, R.animator.enter_translate_y, R.animator.exit_translate_y);
                break;
            case R.id.backButton_nav:
                exitFragment();
                break;
            case R.id.iv_back:
                exitFragment();
                break;
        }
    }
}
