/*
 * Lays out a row whose first child fills the width, with the other children side by side past its
 * right edge; scrolling left by up to their total width shows them. onMeasure works out that width
 * as menuWidth. onInterceptTouchEvent decides when a horizontal drag begins, and onTouchEvent
 * follows the finger, then settles fully open or closed on release. The Scroller animates that
 * settle, and computeScroll advances it frame by frame.
 */
package com.soldedex.cast.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行：第一个子View占满宽度，其余子View（删除按钮）排在右侧，左滑露出。
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Runs the settle after release and the animated close; computeScroll reads it.
     */
    private final Scroller scroller;
    /**
     * Horizontal distance in pixels a move must pass before it counts as a swipe.
     */
    private final int touchSlop;
    private boolean swipeEnable = true;
    /**
     * Sum of the measured widths of every child after the first; this is the upper limit for
     * scrollX.
     */
    private int menuWidth;
    /**
     * X of the gesture's DOWN, used for the slop test.
     */
    private float downX;
    /**
     * X of the previous event, so each MOVE scrolls by the change since then, not since DOWN.
     */
    private float lastX;
    /**
     * Set once the slop is passed; onInterceptTouchEvent returns it to take the gesture away from
     * the children.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling closes the row at once, because a half-open menu could no longer be swiped
        // shut.
        if (!swipeEnable) {
            closeMenu(false);
        }
    }

    public void closeMenu(boolean animate) {
        // Stops any running settle first, so it cannot keep moving the row after the close.
        scroller.forceFinished(true);
        if (animate) {
            // Scrolls from the current offset back to 0, for example from 120 by -120.
            // postInvalidate leads to computeScroll.
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
            postInvalidate();
        } else {
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content child gets exactly the row width, and its measured height becomes the
            // row height. With no children the height stays 0.
            if (i == 0) {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // Menu children choose their own width but are forced to the content's height, so
                // they match the row.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        // The row measures only the spec width; the menu lies outside its bounds and is reached
        // only by scrolling.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed left to right from 0, so the first menu child starts at the
            // content width. The l, t, r, b arguments are not used.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, the children get every touch.
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resets the state for each new gesture; returning false here lets the child see
                // the DOWN.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked. Once it passes touchSlop, the parent is
                // asked not to intercept, so a scrolling parent does not take the gesture.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent; the children get CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Consuming DOWN is what brings the later MOVE and UP events here when no child
                // took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes lastX minus x positive and increases scrollX. For
                // example, scrollX 30, lastX 200 and x 180 give 50.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped to 0..menuWidth, so the row can go neither past closed nor beyond the
                // menu.
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // 超过一半则展开，否则收起
                int target = getScrollX() > menuWidth / 2 ? menuWidth : 0;
                // With menuWidth 160 the split is at 80: scrollX 81 settles at 160 and 80 settles
                // at 0. The scroller animates only the remaining distance.
                scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
                postInvalidate();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs. Each frame scrolls to the current
        // x and asks for another draw until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
