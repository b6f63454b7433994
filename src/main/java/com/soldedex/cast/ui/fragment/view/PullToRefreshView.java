/*
 * Turns a vertical LinearLayout that holds an AdapterView into a pull-to-refresh container, with a
 * header hidden above it by a negative top margin. onInterceptTouchEvent records where the press
 * started and takes over the gesture once a downward drag begins while the list is scrolled to its
 * top. onTouchEvent then feeds each move's delta to updateHeader, which shifts the header margin
 * and switches the label and arrow between the pulling and release states. On release the header
 * either snaps back into hiding or stays shown while startRefreshing notifies the listener. The
 * touch handlers share startY and state across calls.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldedex.cast.R;

public class PullToRefreshView extends LinearLayout {

    /**
     * Values for state, which starts at 0 (none of these) until the first drag moves the header.
     */
    private static final int PULLING_DOWN_STATE = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    /**
     * When false, onInterceptTouchEvent never claims a gesture, so the list keeps every drag.
     */
    private boolean canPull = true;

    private LayoutInflater inflater;
    private View headerView;
    private ImageView arrowImage;
    private TextView pullLabel;
    private TextView lastUpdatedLabel;
    private ProgressBar progressBar;
    private RotateAnimation flipAnimation;
    private int state;
    private AdapterView<?> adapterView;
    private OnHeaderRefreshListener listener;
    /**
     * Bounds captured at the first layout only; moveHeader positions this view relative to their
     * top, so a layout must have run before any drag.
     */
    private Rect originalBounds;
    /**
     * Holds the raw Y of the press during interception, then the raw Y of the previous move once
     * onTouchEvent handles moves.
     */
    private int startY;
    /**
     * Set from the measured header in initHeader; the hidden header's top margin is its negative.
     */
    private int headerHeight;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        super(context);
        initAnimation();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    /**
     * Builds a 250 ms half-turn of the arrow about its centre that keeps its end rotation, then
     * inflates the header; both constructors run this.
     */
    private void initAnimation() {
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());
        initHeader();
    }

    private void initHeader() {
        headerView = inflater.inflate(R.layout.refresh_header, this, false);
        arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        pullLabel = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        lastUpdatedLabel = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

        // The header has not been laid out yet, so it is measured directly to learn its natural
        // height before it is added.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
        // A negative margin equal to its height places the header fully above this view's top; it
        // is added before any children from the layout file.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findAdapterView();
    }

    /**
     * Keeps the last AdapterView child found; if there is none, inflation fails with an exception.
     */
    private void findAdapterView() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView) {
                adapterView = (AdapterView<?>) child;
            }
        }
        if (adapterView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this " +
                    "layout!");
        }
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent size of 0 and no padding, the width spec is unconstrained or 0 for
        // match-parent; callers only use the resulting height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; wrap or match heights are measured
        // unconstrained, so the header reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (originalBounds == null) {
            originalBounds = new Rect(this.getLeft(), this.getTop(), this.getRight(), this
                    .getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if (canPull) {
            int rawY = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance from the press position; a positive value means the finger moved
                    // down.
                    int distance = rawY - startY;
                    intercept = canPullDown(distance);
                    break;
                case MotionEvent.ACTION_UP:
                default:
                    break;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Passes only the change since the previous move, then stores the current
                // position, so the header follows the finger in small steps.
                updateHeader(rawY - startY);
                startY = rawY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A margin of 0 or more means the header was pulled fully into view; otherwise it
                // is hidden again at -headerHeight. Cancel is treated the same as release.
                if (getHeaderTopMargin() >= 0) {
                    startRefreshing();
                } else {
                    setHeaderTopMargin(-headerHeight);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Allows a pull only when not already refreshing, the drag is downward, and the list shows its
     * first item at the top.
     */
    private boolean canPullDown(int distance) {
        boolean result = false;
        if (state == REFRESHING) {
            return false;
        }
        if (adapterView == null || distance <= 0) {
            return false;
        }
        View firstChild = adapterView.getChildAt(0);
        if (firstChild != null) {
            if ((adapterView.getFirstVisiblePosition() == 0) && (firstChild.getTop() == 0)) {
                Log.d("jdoe", "mAdapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0");
                result = true;
            } else {
                int top = firstChild.getTop();
                int padding = adapterView.getPaddingTop();
                // Also accepts a first item whose top lies within 11 of the list's top padding.
                if ((adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 11)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void updateHeader(int distance) {
        int margin = moveHeader(distance);
        // The label and arrow update only when the state actually changes, so each threshold
        // crossing acts once. For example, with headerHeight 60 and a margin of -60, a downward
        // drag totalling 200 px adds about 60, reaching 0 and switching to release.
        if (margin >= 0 && state != RELEASE_TO_REFRESH) {
            pullLabel.setText(R.string.pull_to_refresh_release_label);
            lastUpdatedLabel.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipAnimation);
            state = RELEASE_TO_REFRESH;
        } else if (margin < 0 && margin > -headerHeight && state != PULLING_DOWN_STATE) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(flipAnimation);
            pullLabel.setText(R.string.pull_to_refresh_pull_label);
            state = PULLING_DOWN_STATE;
        }
    }


    private int moveHeader(int distance) {
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        // Only 30% of the finger movement reaches the margin, so a 10 px move adds 3. The int cast
        // truncates toward zero, so a very small move can have no effect.
        float dy = ((float) layoutParams.topMargin) + ((float) distance) * 0.3f;
        int actualDistance = (int) (distance * 0.3f);
        layoutParams.topMargin = (int) dy;
        // Also lays this view out shifted down by 30% of this move's delta from its original top,
        // with its width set to the header's width.
        layout(0, originalBounds.top + actualDistance, headerView.getWidth(),
                getHeight() + originalBounds.top + actualDistance);
        return layoutParams.topMargin;
    }

    /**
     * Can be called from outside to show the refreshing header without a drag; canPullDown rejects
     * new pulls while state is REFRESHING.
     */
    public void startRefreshing() {
        state = REFRESHING;
        setHeaderTopMargin(0);
        arrowImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        pullLabel.setText(R.string.pull_to_refresh_refreshing_label);
        if (listener != null) {
            listener.onHeaderRefresh(this);
        }
    }

    /**
     * Applies the margin through setLayoutParams so that a new layout is requested.
     */
    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        // A null text hides the label; any other text shows it.
        if (lastUpdated != null) {
            lastUpdatedLabel.setVisibility(View.VISIBLE);
            lastUpdatedLabel.setText(lastUpdated);
        } else {
            lastUpdatedLabel.setVisibility(View.GONE);
        }
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.listener = listener;
    }

}
