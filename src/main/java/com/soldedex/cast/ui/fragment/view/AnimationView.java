/*
 * Draws a 270-degree ring in the middle of the view and, while refreshing, advances it a step each
 * animation frame so it spins. startRefreshing starts the frame loop, and finishRefreshing ends it
 * and calls the callback synchronously.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Header of CircleRefreshLayout: a ring that turns while refreshing. finishRefreshing stops it
 * and reports to the callback, which then slides the content back.
 */
public class AnimationView extends View {

    public interface AnimationEndCallback {
        void onRefreshFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimationEndCallback callback;
    private boolean refreshing;
    private float angle;

    public AnimationView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.parseColor("#27a2d6"));
    }

    public void setAnimationEndCallback(AnimationEndCallback callback) {
        this.callback = callback;
    }

    public void startRefreshing() {
        refreshing = true;
        invalidate();
    }

    public void finishRefreshing() {
        refreshing = false;
        if (callback != null) {
            callback.onRefreshFinished();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the smaller side: a 400 by 120 header gives r = 30, while a
        // header still at height 0 gives r = 0 and nothing is drawn.
        float r = Math.min(getWidth(), getHeight()) / 4f;
        if (r <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 270, false, paint);
        // Each frame turns the arc 12 degrees and asks for another frame, so the loop stops by
        // itself on the first draw after refreshing goes false.
        if (refreshing) {
            angle = (angle + 12) % 360;
            postInvalidateOnAnimation();
        }
    }
}
