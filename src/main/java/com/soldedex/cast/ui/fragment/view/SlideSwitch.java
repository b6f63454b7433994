package com.soldedex.cast.ui.fragment.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of the side menu: a rounded track with a round knob. The owner flips it through
 * setState; the listener hears the new state once the knob has arrived.
 */
public class SlideSwitch extends View {

    private static final int COLOR_OFF = Color.parseColor("#4dffffff");
    private static final int COLOR_ON = Color.parseColor("#27a2d6");
    private static final int DURATION = 200;

    public interface SlideSwitchListener {
        void onStateChanged(View view, boolean slideOn);
    }

    SlideSwitchListener listener;
    boolean isOpen = false;
    int currentLeft;
    int targetLeft;
    int minLeft = 0;
    int maxLeft;
    int alpha;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideSwitchListener listener) {
        this.listener = listener;
    }

    public boolean getState() {
        return isOpen;
    }

    /**
     * animate true slides the knob and reports at the end (SlideSwitchAnimatorEndListener);
     * false puts it in place at once and reports right away.
     */
    public void setState(boolean open, boolean animate) {
        int target = open ? maxLeft : minLeft;
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofInt(currentLeft, target);
            animator.setDuration(DURATION);
            animator.addUpdateListener(new SlideSwitchAnimatorUpdateListener(this));
            animator.addListener(new SlideSwitchAnimatorEndListener(this, open));
            animator.start();
        } else {
            if (listener != null) {
                listener.onStateChanged(this, open);
            }
            targetLeft = target;
            currentLeft = target;
            isOpen = open;
            alpha = open ? 255 : 0;
            invalidateView();
        }
    }

    void invalidateView() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxLeft = Math.max(0, w - h);
        currentLeft = targetLeft = isOpen ? maxLeft : minLeft;
        alpha = isOpen ? 255 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The "on" colour fades in as the knob moves right.
        paint.setColor(COLOR_ON);
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(currentLeft + radius, radius, radius - 2, paint);
    }
}
