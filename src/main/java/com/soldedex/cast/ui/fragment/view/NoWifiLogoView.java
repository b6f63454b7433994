/*
 * Shows a logo bitmap spinning inside a ring whose width, colour and spin speed come from XML
 * attributes. The constructor reads the attributes before it builds the paints and the animator,
 * because both use them. An ObjectAnimator drives the float property "romate" from 0 to 359
 * without end. Each step calls setRomate, which stores the angle and redraws, and onDraw strokes
 * the ring, clips to the circle inside it and draws the rotated logo. The animator is cancelled
 * and dropped on detach, and a new one is started on the next attach.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.soldedex.cast.R;

/**
 * 无网络提示View
 */

public class NoWifiLogoView extends View {
    private Bitmap logoBitmap;
    private Paint bitmapPaint;
    private Paint ringPaint;

    private float rotation;

    private float ringWidth;
    private int ringColor;

    private SpinMode speedMode;

    private ObjectAnimator spinAnimator;

    public NoWifiLogoView(Context context) {
        this(context, null);
    }

    public NoWifiLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoWifiLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        // Clipping to a path is not supported under hardware acceleration before API 18, so on
        // those versions the view is drawn in software; setLayerType exists from API 11.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no_wifi_logo);
        bitmapPaint = new Paint();
        ringPaint = new Paint();

        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);

        spinAnimator = getAnim();
        spinAnimator.start();
    }

    private enum SpinMode {
        /**
         * Durations are for one full turn, in milliseconds: 50, 100 and 200 seconds.
         */
        fast(0, 50000), nomal(1, 100000), slow(2, 200000);
        private int value;
        private int duration;

        SpinMode(int value, int duration) {
            this.value = value;
            this.duration = duration;
        }

        public int getValue() {
            return value;
        }

        public int getDuration() {
            return duration;
        }

        public static SpinMode getModeByValue(int value) {
            SpinMode retMode;
            switch (value) {
                // default falls through to case 1, so any unknown value gives nomal.
                default:
                case 1:
                    retMode = nomal;
                    break;
                case 0:
                    retMode = fast;
                    break;
                case 2:
                    retMode = slow;
                    break;
            }
            return retMode;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Reads indexes 0, 1 and 2 of the styleable as spin mode, ring width and ring colour;
        // missing values give normal speed, zero width and colour 0. Calling recycle in finally
        // releases the array even if a read throws.
        TypedArray typedArray = obtainAttributes(context, attrs, R.styleable.NoWifiLogoView);
        if (typedArray != null) {
            try {
                speedMode = SpinMode.getModeByValue(typedArray.getInt(0, SpinMode.nomal.getValue()));
                ringWidth = typedArray.getDimension(1, 0f);
                ringColor = typedArray.getColor(2, 0);
            } finally {
                typedArray.recycle();
            }
        }
    }

    private float getInnerCricleR() {
        // Half the smaller side minus the ring width: in a 200x300 view with a 10 px ring the
        // inner radius is 90 and the outer 95, and a 10 px stroke centred on 95 covers 90 to 100,
        // so the ring meets the clip circle and fits in the view.
        return (getMeasuredHeight() > getMeasuredWidth() ? getWidth() / 2f : getMeasuredHeight() / 2f) - ringWidth;
    }

    private float getOuterCricleR() {
        return (getMeasuredHeight() > getMeasuredWidth() ? getWidth() / 2f : getMeasuredHeight() / 2f) - ringWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore undo the clip, so the next draw starts unclipped.
        canvas.save();

        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getOuterCricleR(), ringPaint);
        Path path = new Path();
        path.addCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getInnerCricleR(), Path.Direction.CCW);

        // Only the part of the logo inside the ring's inner edge stays visible.
        canvas.clipPath(path, Region.Op.INTERSECT);

        Matrix matrix = new Matrix();
        // Centres the logo horizontally with its top at the ring's inner edge, then rotates it
        // about the point on the view's centre column half the logo's height down.
        matrix.setTranslate(-logoBitmap.getWidth() / 2 + getMeasuredWidth() / 2, ringWidth);
        matrix.postRotate(rotation, getMeasuredWidth() / 2, logoBitmap.getHeight() / 2);

        canvas.drawBitmap(logoBitmap, matrix, bitmapPaint);
        canvas.restore();
    }

    private ObjectAnimator getAnim() {
        // The property name resolves to setRomate by reflection, which is why that method is
        // marked unused.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "romate", 0f, 359f);
        animator.setDuration(speedMode.getDuration());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @SuppressWarnings("unused")
    public void setRomate(float value) {
        this.rotation = value;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started an animator; this only makes a new one after a detach
        // has cancelled and cleared it.
        if (spinAnimator == null) {
            spinAnimator = getAnim();
            spinAnimator.start();
        }
    }

    /**
     * 销毁的时候将持有了activity引用的动画删除
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (spinAnimator != null) {
            // Cancelling stops updates to this view after detach; clearing the field lets the next
            // attach create a new animator.
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

    /**
     * Returns a TypedArray holding an array of the view attribute values in set, indices must be filtered by the styleable
     * parameter.
     *
     * @param context   the Context this view is running in, through which it can access the current theme, resources, etc.
     * @param set       the AttributeSet holding the attribute values to be retrieved
     * @param styleable A TypedArray holding an array of the view attribute values in set, indices must be filtered by the
     *                  styleable parameter
     * @return Returns a TypedArray holding an array of the view attribute values in set, indices must be filtered by the styleable
     * parameter
     */
    private TypedArray obtainAttributes(Context context, AttributeSet set, int[] styleable) {
        return context.obtainStyledAttributes(set, styleable, 0, 0);
    }
}
