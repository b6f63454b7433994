// Stand-in for TwinklingRefreshLayout's footer LoadingView: written from the app's callers.
// A spinning progress shown at the bottom while more is loaded.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
