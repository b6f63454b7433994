/*
 * Provides a button the user can drag around the screen, which on release slides to the nearer
 * side edge. It places itself through layout margins, so its parent must accept
 * MarginLayoutParams. An ObjectAnimator drives the slide by calling setProgress from 0 to 1, and
 * short touches are not consumed, so ordinary clicks still fire.
 */
package com.soldedex.cast.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.soldedex.cast.util.AnimUtils;

public class FloatingDragButton extends AppCompatButton implements View.OnTouchListener {

    private int statusBarHeight;
    /**
     * Screen size is read once in the constructor from the default display.
     */
    private final int screenWidth;
    private final int screenHeight;
    /**
     * downX and downY hold the last raw pointer position and follow each MOVE event. startX and
     * startY stay at the DOWN position to measure the whole gesture.
     */
    private int downX;
    private int downY;
    private int startX;
    private int startY;
    boolean dragging = false;
    private int leftEdge;
    private int snapToX;
    private int snapFromX;
    private float progress;
    private int rightEdge;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While dragging is true, every event is consumed and ignored.
        if (dragging) {
            return true;
        }
        boolean isDragging = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                startX = downX;
                startY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from DOWN. For example, a raw X
                // of 100 on DOWN and 130 on MOVE shifts the button 30 px and makes 130 the new
                // reference.
                int deltaX = (int) event.getRawX() - downX;
                int deltaY = (int) event.getRawY() - downY;
                int left = getLeft() + deltaX;
                int top = getTop() + deltaY;
                int right = getRight() + deltaX;
                int bottom = getBottom() + deltaX;
                // Top stays between the status bar and the screen bottom minus the button height;
                // with a 1920 px screen and a 160 px button it stops at 1760.
                if (top < statusBarHeight) {
                    top = statusBarHeight;
                }
                if (top > screenHeight - getMeasuredHeight()) {
                    top = screenHeight - getMeasuredHeight();
                }
                if (right > screenWidth) right = screenWidth;
                if (right < getMeasuredWidth()) right = getMeasuredWidth();
                if (left < 0) left = 0;
                if (left > screenWidth - getMeasuredWidth()) left = screenWidth - getMeasuredWidth();
                setPosition(left, top);
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // setProgress interpolates from this left edge.
                leftEdge = getLeft();
                rightEdge = getRight();
                int centerX = (leftEdge + rightEdge) / 2;
                int moveWidth = rightEdge - leftEdge;
                // Snap to the nearer horizontal screen edge
                if (centerX > screenWidth / 2) {
                    // On a 1080 px screen the split is 540, so a centre at 600 snaps right, to a
                    // left margin of 1080 minus the width.
                    snapFromX = 0;
                    snapToX = screenWidth - getMeasuredWidth();
                } else {
                    snapFromX = screenWidth - getMeasuredWidth();
                    snapToX = 0;
                }
                // The property name progress makes ObjectAnimator call setProgress over 200 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this,"progress", 0, 1);
                animator.setDuration(200);
                animator.addListener(new FloatingDragAnimatorListener(this));
                animator.start();
                int totalMoveX = (int) event.getRawX() - startX;
                int totalMoveY = (int) event.getRawY() - startY;
                // The absolute X and Y moves are added, so moves in opposite directions do not
                // cancel out. Returning true marks the gesture as a drag.
                if (Math.abs(totalMoveX) + Math.abs(totalMoveY) >= 20) {
                    // For example, 12 px right and 9 px up add to 21, which is a drag. A 19 px
                    // total returns false, so the click still fires.
                    isDragging = true;
                }
                break;
        }
        return isDragging;
    }

    /**
     * Integer.MIN_VALUE leaves that margin unchanged, which lets setProgress move only
     * horizontally. Without layout params, new ones sized to the current width and height are
     * made.
     */
    public void setPosition(int leftMargin, int topMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(getWidth(), getHeight());
        }
        if (leftMargin != Integer.MIN_VALUE) params.leftMargin = leftMargin;
        if (topMargin != Integer.MIN_VALUE) params.topMargin = topMargin;
        setLayoutParams(params);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // AnimUtils.lerpInt gets progress, leftEdge and snapToX, and its result becomes the left
        // margin.
        int x = AnimUtils.lerpInt(progress, leftEdge, snapToX);
        setPosition(x, Integer.MIN_VALUE);
        invalidate();
    }

    public FloatingDragButton(Context context) {
        this(context, null);
    }

    public FloatingDragButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and the button registers itself as its own touch listener.
     */
    public FloatingDragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        statusBarHeight = SimulateRemoteFragment.getStatusBarHeight(context);
        setOnTouchListener(this);
    }
}
