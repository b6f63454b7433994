// Stand-in for SmartRefreshLayout 1.x (obfuscated RefreshFooter): written from the app's callers
// (epg/view/DaultFooter overrides every member below).
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.c;

public interface d {
    /** Pulled up by offset (percent of the footer height). */
    void a(float percent, int offset, int footerHeight, int extendHeight);

    /** Released while pulled up by offset. */
    void b(float percent, int offset, int footerHeight, int extendHeight);

    /** Load-more released. */
    void a(h refreshLayout, int footerHeight, int extendHeight);

    View getView();

    c getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Set into a layout: the layout's kernel and the footer's measured height. */
    void a(g kernel, int footerHeight, int extendHeight);

    /** Horizontal drag while pulled. */
    void a(float percent, int offset, int footerHeight);

    /** Loading animation starts. */
    void c(h layout, int footerHeight, int extendHeight);

    /** Loading finished; returns the ms the footer wants to stay visible. */
    int a(h refreshLayout, boolean success);

    /** true if the footer follows horizontal drags. */
    boolean a();

    /** The layout's refresh state changed. */
    void a(h layout, b oldState, b newState);
}
