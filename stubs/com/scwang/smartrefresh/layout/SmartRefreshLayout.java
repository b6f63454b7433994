// Stand-in for SmartRefreshLayout 1.x (obfuscated members): written from the app's callers.
// A ViewGroup around one content view: dragging the content down (when it can't scroll up any more)
// shows the header; released past the header's height it starts a refresh and calls the
// OnRefreshListener (d.c.a_); f(boolean) ends it. setEnabled(false) turns the pull off.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.d.c;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshLayout extends ViewGroup implements h, g {

    private c refreshListener;
    private ClassicsHeader header;
    private d footer;
    private View footerView;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private b state = b.None;
    private int offset;
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // No XML attribute is read here, unlike the library, which reads its enable and style
        // settings from the layout.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the listener called when a refresh starts. */
    public SmartRefreshLayout a(c listener) {
        refreshListener = listener;
        return this;
    }

    /** Sets the header shown above the content while pulling. */
    public SmartRefreshLayout a(ClassicsHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** Sets the footer below the content (shown only while load-more is on). */
    public SmartRefreshLayout a(d newFooter) {
        if (footerView != null) {
            removeView(footerView);
        }
        footer = newFooter;
        footerView = newFooter.getView();
        if (footerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        }
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(enableLoadmore ? VISIBLE : GONE);
        footer.a((g) this, 0, 0);
        return this;
    }

    /** Turns load-more (the footer) on or off. */
    public SmartRefreshLayout a(boolean enabled) {
        enableLoadmore = enabled;
        if (footerView != null) {
            footerView.setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    /** Turns automatic load-more at the end of the content on or off. */
    public SmartRefreshLayout b(boolean enabled) {
        // This value is only stored: this stub never loads more, neither on a pull up nor on its
        // own at the end of the content, and the footer is only laid out below the content,
        // whereas the library calls its load-more listener in both cases.
        enableAutoLoadmore = enabled;
        return this;
    }

    @Override
    public boolean m() {
        return state == b.Refreshing;
    }

    @Override
    public SmartRefreshLayout f(boolean success) {
        if (state == b.Refreshing) {
            if (header != null) {
                header.onFinish(success);
            }
            setState(b.RefreshFinish);
            animateTo(0);
        }
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        return header == null ? 0 : Math.max(header.getMeasuredHeight(), 1);
    }

    private void setState(b newState) {
        if (newState == state) {
            return;
        }
        b old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(newState);
        }
        if (footer != null) {
            footer.a(this, old, newState);
        }
        if (newState == b.Refreshing && refreshListener != null) {
            refreshListener.a_(this);
        }
    }

    private void moveTo(int newOffset) {
        offset = Math.max(0, newOffset);
        requestLayout();
    }

    private void animateTo(final int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((int) animation.getAnimatedValue());
                if (offset == 0 && target == 0 && state != b.Refreshing) {
                    setState(b.None);
                }
            }
        });
        animator.start();
    }

    private boolean canPull() {
        View content = content();
        return isEnabled() && state != b.Refreshing && state != b.RefreshFinish
                && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    // the content follows half the finger's way
                    moveTo(offset + (int) ((ev.getY() - lastY) / 2));
                    lastY = ev.getY();
                    setState(offset >= headerHeight() ? b.ReleaseToRefresh : b.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == b.ReleaseToRefresh) {
                        setState(b.Refreshing);
                        animateTo(headerHeight());
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == header || child == footerView) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        View content = content();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int width = r - l;
        int height = bottom - t;
        View content = content();
        if (header != null) {
            header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        }
        int contentBottom = offset + height;
        if (content != null) {
            content.layout(0, offset, width, offset + content.getMeasuredHeight());
            contentBottom = offset + content.getMeasuredHeight();
        }
        if (footerView != null && footerView.getVisibility() != GONE) {
            footerView.layout(0, contentBottom, width, contentBottom + footerView.getMeasuredHeight());
        }
    }
}
