// Stand-in for SmartRefreshLayout 1.x (obfuscated SpinnerStyle): written from the app's callers.
package com.scwang.smartrefresh.layout.b;

public enum c {
    Translate
}
