// Stand-in for SmartRefreshLayout 1.x (obfuscated RefreshLayout): written from the app's callers.
package com.scwang.smartrefresh.layout.a;

/** The refresh layout as its listeners and header/footer see it. */
public interface h {
    /** true while a refresh runs (between the released pull and f(boolean)). */
    boolean m();

    /** Ends the running refresh; success picks the header's finish or failed text. */
    h f(boolean success);
}
