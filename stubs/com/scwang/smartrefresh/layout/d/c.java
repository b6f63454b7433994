// Stand-in for SmartRefreshLayout 1.x (obfuscated OnRefreshListener): written from the app's callers.
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.h;

/** Called when a pull on the layout is released past the header's height. */
public interface c {
    void a_(h refreshLayout);
}
