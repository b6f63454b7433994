// Stand-in for SmartRefreshLayout 1.x (obfuscated RefreshKernel): written from the app's callers,
// which only pass it on; the layout hands itself to a footer as its kernel.
package com.scwang.smartrefresh.layout.a;

public interface g {
}
