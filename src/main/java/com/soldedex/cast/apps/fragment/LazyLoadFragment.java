/*
 * Base fragment that holds off loading until its view exists and the page is visible to the user.
 * onCreateView and setUserVisibleHint both call loadOrUnload, so whichever comes last starts
 * onLazyLoad; a page that has loaded and becomes hidden gets onLazyUnload, and onDestroyView
 * resets both flags.
 */
package com.soldedex.cast.apps.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.ui.fragment.BaseFragmentV4;

/**
 * 懒加载Fragment父类
 */

public abstract class LazyLoadFragment extends BaseFragmentV4 {

    private View rootView;
    protected boolean viewCreated = false;
    protected boolean dataLoaded = false;
    protected final String tag = "LazyLoadFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subclass chooses the layout and receives the inflater and container to do so.
        rootView = inflater.inflate(getLayoutId(inflater, container), container, false);
        viewCreated = true;

        loadOrUnload();
        return rootView;
    }

    protected abstract int getLayoutId(LayoutInflater inflater, ViewGroup container);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadOrUnload();
    }

    /**
     * 可见时加载，已加载后不可见时卸载
     */
    private void loadOrUnload() {
        if (viewCreated) {
            if (getUserVisibleHint()) {
                onLazyLoad(rootView);
                dataLoaded = true;
            } else if (dataLoaded) {
                onLazyUnload();
            }
        }
    }

    protected void onLazyUnload() {
    }

    protected abstract void onLazyLoad(View rootView);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting here means a visibility change after the view is gone does nothing until
        // onCreateView runs again.
        viewCreated = false;
        dataLoaded = false;
    }
}
