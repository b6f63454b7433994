/*
 * Gives a RecyclerView an elastic over-scroll. While a finger drags past the top or bottom of the
 * content, the whole view is laid out again, shifted by half the finger's movement. On release, or
 * when the drag turns back into the content, springBack animates the view to the position saved at
 * its first layout. A fling that over-scrolls without a touch gets a short scrollY wobble instead.
 * The touch anchors downY and lastY and the isPulled and isAnimating flags carry the state between
 * events; a scroll listener and an animator listener, each holding this view, are attached here.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;

public class SpringRecylerView extends RecyclerView {

    /**
     * Bounds in the parent from the first layout pass; they are the baseline for the touch bounds
     * check and for every spring-back, and touch handling needs a layout to have happened first.
     */
    private Rect originalRect;
    /**
     * Y where the current drag is anchored; 0 means no anchor and is set again on ACTION_UP.
     */
    private float downY;
    /**
     * Y of the previous event, so each move shifts the view only by the change since that event.
     */
    private float lastY;

    boolean isAnimating = false;
    boolean isPulled = false;

    private boolean isTouchPassed = false;
    boolean isScrolling = false;
    boolean scrollDirectionUp = true;
    Animation.AnimationListener animationListener = new SpringAnimationListener(this);



    public SpringRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(new SpringRecyclerScrollListener(this));
    }

    public SpringRecylerView(Context context) {
        this(context, null);
    }

    public SpringRecylerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first layout is recorded, so the layout() calls made while pulling never move
        // the baseline.
        super.onLayout(changed, l, t, r, b);
        if (originalRect == null) {
            originalRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch at or beyond the original top or bottom edge ends any pull and consumes the
        // event.
        boolean isTouchOutSize = event.getY() >= originalRect.bottom || event.getY() <= originalRect.top;
        if (isTouchOutSize) { // 结束Move事件，让整个View回归原位
            if (isPulled) {
                springBack();
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // A MOVE arriving with downY at 0 (no DOWN since the last UP) becomes the new
                // anchor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                    lastY = event.getY();
                }
                if (downY == 0) {
                    downY = event.getY();
                    lastY = event.getY();
                }

                float currentY = event.getY();

                // The total drag since the anchor; a positive value means the finger moved down.
                int scrollYDistance = (int) (currentY - downY);
                // Pulling happens when dragging down at the top, up at the bottom, or whenever all
                // content fits so both checks hold.
                boolean bool = (isAtTop() && scrollYDistance>0)
                        || (isAtBottom() && scrollYDistance<0)
                        || (isAtTop() && isAtBottom()) ;
               if (bool) {
                    // Half resistance: if the finger moved 40 px since the last event, top and
                    // bottom both shift by 20 px.
                    int offsetY = (int) ((currentY - lastY) * 0.5f);

                    layout(getLeft(), getTop() + offsetY, getRight(), getBottom() + offsetY);

                    isPulled = true;
                    isTouchPassed = false;
                    lastY = event.getY();
                } else {
                    // Re-anchoring here makes a later pull start from zero, and the normal
                    // RecyclerView scroll takes over.
                    downY = event.getY();
                    lastY = event.getY();
                    springBack();
                    isPulled = false;
                    isTouchPassed = true;
                    return super.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Releasing after a pull animates the view back to its saved position.
                if (isPulled) {
                    springBack();
                    isTouchPassed = false;
                }

                downY = 0;
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only an over-scroll not caused by touch, with no spring running, triggers the wobble.
        // With deltaY 160, the value is clamped to 100 and scrollY runs one CycleInterpolator(1)
        // cycle toward 25 over 300 ms. It swings to +25 and −25 and ends at 0.
        if (!(isAnimating || isTouchEvent)){
            if (Math.abs(deltaY) > 100){//偏移量限制在正负100
                deltaY =(deltaY > 0)? 100:-100;
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(SpringRecylerView.this, "scrollY", 0, deltaY / 4);
            objectAnimator.setInterpolator(new CycleInterpolator(1));//循环插值
            objectAnimator.setDuration(Math.abs(deltaY*3));
            objectAnimator.start();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * True with no adapter. With a LinearLayoutManager the first visible item counts even when
     * partly shown; a StaggeredGridLayoutManager uses the first fully visible item of the first
     * span. The first child's top must also be at or below the view's top edge; any other layout
     * manager leaves the position at 0, so only that child check decides.
     */
    final boolean isAtTop() {//第一项完全显示
        boolean isTop = false;
        Adapter adapter = getAdapter();
        if (adapter != null) {
            LayoutManager layoutManager = getLayoutManager();
            int firstVisiableItemPosition = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisiableItemPosition
                        = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] firstPositions
                        = ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null);
                if (firstPositions != null && firstPositions.length > 0) {
                    firstVisiableItemPosition = firstPositions[0];
                }
            }

            if ((firstVisiableItemPosition == 0 || adapter.getItemCount() == 0)) {//判断处于第一个item的显示
                isTop = (getChildCount() > 0 ? getChildAt(0).getTop() : 0) >= 0;//判断item与RecycleView的父亲的Top开始距离
            }
        } else {
            isTop = true;
        }

        return isTop;
    }

    /**
     * The last adapter position must be visible, and the child holding it must end inside the
     * view's height. The child index is last minus first visible, capped at the child count.
     * Example: 10 items with positions 6 to 9 visible gives child index 3, whose bottom is
     * compared with getBottom() minus getTop().
     */
    final boolean isAtBottom() {//最后一项完全显示
        boolean isBottom = false;
        Adapter adapter = getAdapter();

        if (adapter == null) {
            isBottom = true;
        } else {
            LayoutManager layoutManager = getLayoutManager();
            int lastItemPosition = adapter.getItemCount() - 1;
            int lastVisiableItemPosition = 0;
            int firstVisiableItemPosition = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisiableItemPosition
                        = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiableItemPosition
                        = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] firstPositions
                        = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                if (firstPositions != null && firstPositions.length > 0) {
                    firstVisiableItemPosition = firstPositions[0];
                }

                int[] lastPositions
                        = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                if (lastPositions != null && lastPositions.length > 0) {
                    lastVisiableItemPosition = lastPositions[0];
                }
            }

            if (lastVisiableItemPosition >= lastItemPosition) {//判断是否大于最后一个子项
                int childIndex = Math.min(lastVisiableItemPosition - firstVisiableItemPosition, getChildCount() - 1);
                View lastView = getChildAt(childIndex);
                if (lastView != null) {
                    isBottom = lastView.getBottom() <= getBottom() - getTop();//判断最后的Item
                }
            }
        }

        return isBottom;
    }

    /**
     * ObjectAnimator drives the "resetTop" property through setResetTop, from the current offset
     * down to 0. If the top has moved 60 px from its saved position, the values run from 60 to 0
     * over 150 ms.
     */
    private void springBack() {
        if (isPulled && !isAnimating) {
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "resetTop", getTop() - originalRect.top, 0);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(150);
            animator.addListener(new SpringAnimatorListener(this));
            animator.start();
        }
    }

    /**
     * Lays the view out at the saved bounds moved by y, so a value of 0 restores the original
     * position exactly.
     */
    public void setResetTop(int y){
        layout(originalRect.left, originalRect.top + y, originalRect.right, originalRect.bottom + y);
    }


}
