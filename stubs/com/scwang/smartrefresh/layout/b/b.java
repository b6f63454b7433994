// Stand-in for SmartRefreshLayout 1.x (obfuscated RefreshState): written from the app's callers.
package com.scwang.smartrefresh.layout.b;

public enum b {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
