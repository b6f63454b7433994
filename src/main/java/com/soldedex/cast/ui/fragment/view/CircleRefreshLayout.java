/*
 * Lets the user drag the content child down while the child is scrolled to its top. The header
 * grows with the drag, and if the release point reaches headerHeight it stays open and spins until
 * finishRefreshing. A drag that stops short animates the child back to zero. Touch handling falls
 * through to FrameLayout while refreshing, and until both childView and headerView are set.
 * setupChildView creates the header and the two animators, whose update listeners are separate
 * classes in this package.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh frame around one child: pulling the child down opens the AnimationView header,
 * which turns until finishRefreshing; then the child slides back up.
 */
public class CircleRefreshLayout extends FrameLayout {

    private static final long DURATION = 300;

    View childView;
    AnimationView headerView;
    float pullHeight;
    private float headerHeight;
    final Interpolator interpolator = new DecelerateInterpolator(2f);
    ValueAnimator upAnimator;
    ValueAnimator backAnimator;
    private float touchStartY;
    private float pullDistance;
    private boolean refreshing;

    public CircleRefreshLayout(Context context) {
        this(context, null);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2, pullHeight is 300 px and headerHeight is 160 px.
        pullHeight = 150 * density;
        headerHeight = 80 * density;
        // The init task is posted, so it runs on the UI thread after construction rather than
        // inside the constructor.
        post(new CircleRefreshInitTask(this));
    }

    void setupChildView() {
        headerView = new AnimationView(getContext());
        // The header starts at height 0 and is resized on each move to match the child's offset.
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerView.setAnimationEndCallback(new CircleRefreshEndListener(this));
        // Both animators get their real range from setFloatValues in onTouchEvent before each
        // start.
        upAnimator = ValueAnimator.ofFloat(0f, 0f);
        upAnimator.setDuration(DURATION);
        upAnimator.addUpdateListener(new CircleRefreshReleaseListener(this));
        backAnimator = ValueAnimator.ofFloat(headerHeight, 0f);
        backAnimator.setDuration(DURATION);
        backAnimator.addUpdateListener(new CircleRefreshTranslateListener(this));
        backAnimator.addUpdateListener(new CircleRefreshPullListener(this));
    }

    public void finishRefreshing() {
        // Does nothing unless a refresh is running. The flag is cleared before the header's
        // callback runs, so touch handling resumes at once.
        if (refreshing && headerView != null) {
            refreshing = false;
            headerView.finishRefreshing();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || childView == null || headerView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded at the start of each gesture; onTouchEvent measures the pull from here.
            touchStartY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only a downward pull while the child is at its top belongs to this layout.
            return ev.getY() - touchStartY > 0 && !childView.canScrollVertically(-1);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing || childView == null || headerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The pull is clamped to 0..2*pullHeight and then damped by the decelerate curve
                // of pullDistance/pullHeight. With pullHeight 300, a 150 px pull moves the child
                // 150 * 0.9375 ≈ 141 px, and a pull of 300 px or more moves it the full distance.
                pullDistance = Math.max(0f, Math.min(pullHeight * 2, event.getY() - touchStartY));
                float transY = pullDistance * interpolator.getInterpolation(Math.min(1f, pullDistance / pullHeight));
                childView.setTranslationY(transY);
                // The header's height follows the child's offset, so it fills exactly the gap
                // opened above the child.
                headerView.getLayoutParams().height = (int) transY;
                headerView.requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Compares the damped offset, not the raw pull, with headerHeight.
                if (childView.getTranslationY() >= headerHeight) {
                    // Far enough: settle on the header and start turning.
                    refreshing = true;
                    // Once refreshing is true, both touch methods fall through to the defaults, so
                    // the header stays open until finishRefreshing.
                    upAnimator.setFloatValues(pullDistance, headerHeight);
                    upAnimator.start();
                    headerView.startRefreshing();
                } else {
                    // The back animation starts from the child's current offset, so a short pull
                    // returns from wherever it stopped.
                    backAnimator.setFloatValues(childView.getTranslationY(), 0f);
                    backAnimator.start();
                }
                return true;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this layout.
        return true;
    }
}
