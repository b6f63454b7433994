// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (obfuscated members): written from the
// app's callers.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    /** A pull down was released (refresh). */
    public void a(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull up at the end of the content was released (load more). */
    public void b(TwinklingRefreshLayout refreshLayout) {
    }
}
