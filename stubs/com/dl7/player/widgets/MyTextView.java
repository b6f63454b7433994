// Stand-in for com.dl7.player.widgets.MyTextView (IjkPlayerView fork): written from the app's callers,
// which use it as a plain TextView.
package com.dl7.player.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
