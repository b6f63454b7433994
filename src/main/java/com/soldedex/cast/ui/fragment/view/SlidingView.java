package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Holds the center view of SlidingMenu over the menu view. Opening the menu scrolls the center
 * view to the right, so the menu behind it shows on the left; touches on that uncovered part go
 * through to the menu, a tap on the rest of the center closes it again.
 */
public class SlidingView extends FrameLayout {

    /**
     * Share of the width the center view moves right when the menu is open.
     */
    private static final float MENU_RATIO = 0.8f;
    private static final int DURATION = 300;

    public interface OnSlidingListener {
        void onSlidingChanged(boolean menuOpen);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private View menuView;
    private FloatView floatView;
    private OnSlidingListener onSlidingListener;
    private boolean menuOpen = false;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SlidingView(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuView(View view) {
        menuView = view;
    }

    public void setFloatView(FloatView floatView) {
        this.floatView = floatView;
    }

    public OnSlidingListener getOnSlidingListener() {
        return onSlidingListener;
    }

    public void setOnSlidingListener(OnSlidingListener onSlidingListener) {
        this.onSlidingListener = onSlidingListener;
    }

    private int getMenuWidth() {
        int width = menuView != null && menuView.getWidth() > 0 ? menuView.getWidth() : getWidth();
        return (int) (width * MENU_RATIO);
    }

    public void openMenu() {
        smoothScrollTo(-getMenuWidth());
        setMenuOpen(true);
    }

    public void closeMenu() {
        smoothScrollTo(0);
        setMenuOpen(false);
    }

    /**
     * Closes the menu at once, without animation.
     */
    public void resetMenu() {
        scroller.abortAnimation();
        scrollTo(0, 0);
        setMenuOpen(false);
    }

    /**
     * How far the center view is moved to the right, in pixels.
     */
    public int getCenterOffsetX() {
        return -getScrollX();
    }

    /**
     * True while the menu is open (or opening).
     */
    public boolean isMenuOpen() {
        return menuOpen;
    }

    private void setMenuOpen(boolean open) {
        boolean changed = menuOpen != open;
        menuOpen = open;
        if (floatView != null) {
            floatView.setVisibility(open ? View.GONE : View.VISIBLE);
        }
        if (changed && onSlidingListener != null) {
            onSlidingListener.onSlidingChanged(open);
        }
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        int startX = getScrollX();
        scroller.startScroll(startX, 0, x - startX, 0, DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The uncovered left part belongs to the menu behind this view.
        if (menuOpen && !dragging && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < getCenterOffsetX()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the menu is open, the center view only serves to drag or tap it closed.
        return menuOpen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!menuOpen) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int x = getScrollX() - (int) (event.getX() - lastX);
                    scrollTo(Math.max(-getMenuWidth(), Math.min(0, x)), 0);
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap, or a drag past half of the menu, closes it; a shorter drag springs back.
                if (!dragging || getCenterOffsetX() < getMenuWidth() / 2) {
                    closeMenu();
                } else {
                    openMenu();
                }
                dragging = false;
                break;
        }
        return true;
    }
}
