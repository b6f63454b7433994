/*
 * A ViewPager that gives an elastic pull past its ends instead of scrolling pages. When there is
 * one page, or the gesture starts on the first page pulling right or on the last page pulling
 * left, the whole pager is shifted by half the finger movement. The bounds from the first layout
 * are kept, and on release or cancel animateBack slides the pager back to them.
 * IllegalArgumentException from the base touch handling is caught and treated as an unhandled
 * event.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.soldedex.cast.util.CosineInterpolator;

public class MyViewPager extends ViewPager {
    // 手指上次的X坐标
    private float lastX = 0;

    /**
     * True while a pull is in progress; the moves are then kept from the base ViewPager, so pages
     * do not scroll.
     */
    private boolean dragging;

    private Rect originalBounds;
    private boolean recordBounds;

    private float touchSlop = 5;

    private int pageCount;
    /**
     * Page the gesture started on, read on its first move; 0 also means unset, so a gesture on
     * page 0 reads it again on each move and gets the same value.
     */
    private int startItem;

    /**
     * While true, animateBack does not start another animation.
     */
    boolean animating = false;

    private Animation.AnimationListener animationListener = new ViewPagerAnimationListener(this);

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
        //关闭越界滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 初始化一些状态
     */
    private void initState() {
        pageCount = 0;
        startItem = 0;

        /**
         * 有时候当要拖回原位默认的时候，让它动画拖回
         */
        recordBounds = true;

        /**
         * 拖动了就不分发到子View，通过dragging来决定
         */
        dragging = false;

        originalBounds = new Rect();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first layout is recorded, so layouts after a pull cannot overwrite the rest
        // position.
        if (recordBounds) {
            originalBounds.left = l;
            originalBounds.top = t;
            originalBounds.right = r;
            originalBounds.bottom = b;
            recordBounds = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 是否在拦截事件(子view)
        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateBack();
                dragging = false;
                lastX = 0;
                startItem = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger exactly at x 0 looks unset and is read again, giving a zero delta.
                if (lastX == 0) {
                    lastX = ev.getX();

                }

                if (startItem == 0) {
                    startItem = getCurrentItem();
                }

                if (getAdapter() != null) {
                    pageCount = getAdapter().getCount();
                }

                final float deltaX = ev.getX() - lastX;
                lastX = ev.getX();

                // One page: pulls both ways once a step exceeds the 5 px slop.
                if (pageCount == 1) {
                    if (Math.abs(deltaX) > touchSlop) {
                        dragBy(deltaX);
                    }
                } else if (pageCount >= 2) {
                    // Several pages: pulls only outward from the end pages; any other move clears
                    // dragging and goes to normal paging.
                    if (startItem == 0 && deltaX > touchSlop) {

                        dragBy(deltaX);
                    } else if (startItem == pageCount - 1 && deltaX < -touchSlop) {
                        dragBy(deltaX);
                    } else {
                        dragging = false;
                    }
                } else {
                    dragging = false;
                }

                // While pulling, the event is consumed here and not passed to the base pager.
                if (dragging) {
                    return result;
                }
                break;
            default:
                break;
        }

        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 拖动一段距离
     *
     * @param deltaX px
     */
    public void dragBy(float deltaX) {
        dragging = true;
        // Half the finger movement, truncated: a 21 px step moves the pager 10 px.
        offsetLeftAndRight((int) (deltaX * 0.5f));
    }

    /**
     * 强制返回原来的位置
     */
    public void animateBack() {
        // 用动画回到原来的位置
        if (!animating && !originalBounds.isEmpty()) {
            // The layout is reset at once, and the animation slides the drawing from the current
            // left to the recorded left; with a recorded left of 0 and a current left of 30, the
            // pager is drawn moving from 30 px over to 0 in 150 ms.
            TranslateAnimation ta = new TranslateAnimation(getLeft(), originalBounds.left, 0, 0);
            ta.setInterpolator(new CosineInterpolator());
            ta.setDuration(150);
            ta.setAnimationListener(animationListener);
            startAnimation(ta);
            layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        }

    }
}
