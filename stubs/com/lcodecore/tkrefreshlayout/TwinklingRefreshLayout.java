// Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, obfuscated members): written
// from the app's callers. A FrameLayout around one content view: a drag up once the content can't
// scroll further shows the bottom view and, released past its height, calls the listener's b()
// (load more) until d() ends it; a drag down at the top calls a() (refresh) if refresh is on.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshListenerAdapter listener;
    private View bottomView;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loading;
    private float downY;
    private float lastY;
    private int drag;
    private boolean dragging;
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        // No XML attribute is read here, unlike the library, which reads its refresh and load-more
        // settings from the layout.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setBottomView(View view) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = view;
        bottomView.setVisibility(GONE);
        addView(bottomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    /** Ends loading more: the bottom view goes and the content returns. */
    public void d() {
        loading = false;
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
        move(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != bottomView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** +1 for a pull down that may refresh, -1 for a pull up that may load, 0 if neither. */
    private int direction(float dy) {
        View content = content();
        if (content == null || loading || !isEnabled()) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    private void move(int offset) {
        drag = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private int threshold() {
        int h = bottomView == null ? 0 : bottomView.getHeight();
        return Math.max(h, touchSlop * 2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                && direction(ev.getY() - downY) != 0) {
            dragging = true;
            lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && direction(ev.getY() - downY) != 0) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    move(drag + (int) ((ev.getY() - lastY) / 2));
                    lastY = ev.getY();
                    if (drag < 0 && bottomView != null) {
                        bottomView.setVisibility(VISIBLE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int pulled = drag;
                    if (pulled <= -threshold() && listener != null) {
                        loading = true;
                        move(bottomView == null ? 0 : -bottomView.getHeight());
                        listener.b(this);
                    } else {
                        // Here a refresh shows no header and ends at once through d(); the library
                        // keeps refreshing, with its header shown, until it is told to finish.
                        if (pulled >= threshold() && listener != null) {
                            listener.a(this);
                        }
                        d();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
