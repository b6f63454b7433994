package com.soldedex.cast.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Base of the support-library pages inside the view pagers. Reports when the page becomes visible
 * in its pager (onFragmentVisible) and when it is shown or hidden (onVisibilityChanged).
 */
public abstract class BaseFragmentV4 extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onFragmentVisible(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    public void onFragmentVisible(boolean visibleToUser) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Returns true when the page consumed the key.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }
}
