/*
 * When the refresh layout calls a_, reloads the app list by calling requestApp with the fragment's
 * activity.
 */
package com.soldedex.cast.ui.fragment;

/**
 * 刷新监听
 */
class RefreshListener implements com.scwang.smartrefresh.layout.d.c {
    private final MyAppFragment outer;

    RefreshListener(MyAppFragment outer) {
        this.outer = outer;
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        outer.requestApp(outer.getActivity());

    }
}
