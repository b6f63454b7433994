/*
 * Draws a right-aligned row of page dots for a ViewPager, with a sliding highlight dot over a
 * rounded translucent background. Sizes start in dp, are converted to pixels, and can then be
 * overridden by XML attributes read by index. setViewPager records the page count and attaches a
 * scroll listener. onSizeChanged and setViewPager both compute the dot start position, and the
 * listener's selectedOffset is measured from it. onDraw reads all of this. Attach and detach
 * callbacks remove the listener and add it back so that it follows the view's window lifetime.
 */
package com.soldedex.cast.epg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.soldedex.cast.R;

public class CircleIndicator extends View {

    /**
     * These four dp values become pixels in the constructor before attributes are read.
     */
    private float dotRadius = 3; // dp
    private float selectedRadius = 4; // dp
    private int inactiveColor = 0xdd333333;
    private int activeColor =  0xaaFF0000;

    private float dotSpacing = 10;// dp
    private boolean hollow = true; // false -> fill
    private float strokeWidth = 1; // dp
    private boolean fixedPosition = false; // for disable refresh feature invoke onPageScroll

    private int pageCount;
    private ViewPager viewPager;
    private PageChangeListener pageListener;
    private Paint inactivePaint;
    private Paint selectedPaint;
    private Paint trackPaint;

    private float width; // current view width
    private float height; // current view height
    private float startX; // circle start x offset
    private float centerY; // circle center y
    private float selectedOffset;
    private float cornerRadius; // 灰色背景的圆角半径

    private boolean pendingReattach;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //dp -> px
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotRadius, getResources().getDisplayMetrics());
        selectedRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, selectedRadius, getResources().getDisplayMetrics());
        dotSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dotSpacing, getResources().getDisplayMetrics());
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());

        // Attributes are read by index, so 0 to 7 must match the order of the CircleIndicator
        // styleable.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.CircleIndicator);

        dotRadius = typedArray.getDimension(0, dotRadius);
        selectedRadius = typedArray.getDimension(2, selectedRadius);
        inactiveColor = typedArray.getColor(1, inactiveColor);
        activeColor = typedArray.getColor(3, activeColor);
        dotSpacing = typedArray.getDimension(4, dotSpacing);
        hollow = typedArray.getBoolean(5, hollow);
        strokeWidth = typedArray.getDimension(6, strokeWidth);
        fixedPosition = typedArray.getBoolean(7, fixedPosition);
        // Read from a dimension resource, not from an attribute.
        cornerRadius = context.getResources().getDimension(R.dimen.dp5);
        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        inactivePaint = new Paint();
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStrokeWidth(strokeWidth);
        if (hollow) {
            inactivePaint.setStyle(Paint.Style.STROKE);
        } else {
            inactivePaint.setStyle(Paint.Style.FILL);
        }

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(activeColor);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor("#1a000000"));
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Takes the larger of the normal and selected radii, so the wider dot fits.
        float diameter = Math.max(dotRadius, selectedRadius);

        width = w - getPaddingLeft() - getPaddingRight();
        height = h - getPaddingTop() - getPaddingBottom();

        // With 4 pages, 10 px spacing and a largest radius of 4 px: 3 * 10 + 2 * 4 = 38 px.
        float indicatorWidth = (pageCount - 1) * dotSpacing + 2 * diameter;
        //force the width of indicator as 2 * diameter if it has only one item
        if (pageCount == 1) {
            indicatorWidth = 2 * diameter;
        }

        if (pageCount <= 0) {
            indicatorWidth = 0;
        }

        // Right-aligns the dots: with a 200 px content width, a 38 px indicator, no left padding
        // and dotRadius 3, startX = 200 - 38 + 0 - 3 = 159.
        startX = width - indicatorWidth + getPaddingLeft() - dotRadius;
        centerY = height / 2f + getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 0) {
            return;
        }

        // The background runs from three radii left of the first dot to the content width and
        // spans the full content height.
        canvas.drawRoundRect(new RectF(startX - dotRadius * 3, 0, width, height), cornerRadius, cornerRadius, trackPaint);
        for (int i = 0; i < pageCount; i++) {
            float cx = startX + i * dotSpacing;
            canvas.drawCircle(cx, centerY, dotRadius, inactivePaint);
        }
        // Drawn last so the highlight sits on top of the inactive dot it covers.
        canvas.drawCircle(startX + selectedOffset, centerY, selectedRadius, selectedPaint);
    }

    /**
     * Returns this so calls can be chained; the old pager's listener is removed before the new
     * pager is stored.
     */
    public CircleIndicator setViewPager(ViewPager viewPager) {
        if (this.viewPager != null && pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        // this.viewPager is already replaced when this check throws.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager不能为空或者ViewPager没有设置Adapter！");
        }

        // Read once; later adapter count changes take effect only when this method is called
        // again.
        pageCount = viewPager.getAdapter().getCount();

        // Uses dotRadius alone, while onSizeChanged uses the larger radius and overwrites startX
        // when the size changes.
        float indicatorWidth = (pageCount - 1) * dotSpacing + 2 * dotRadius;
        if (pageCount == 1) {
            indicatorWidth = 2 * dotRadius;
        }

        if( pageCount <= 0) {
            indicatorWidth = 0;
        }

        startX = width - indicatorWidth + getPaddingLeft() - dotRadius;
        centerY = height / 2f + getPaddingTop();

        pageListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageListener);
        invalidate();

        return this;
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageCount <= 0) return;

            // In fixed mode the highlight jumps only when the scroll settles exactly on a page,
            // with positionOffset 0.
            if (fixedPosition) {
                if (positionOffset == 0) {
                    selectedOffset = position * dotSpacing;
                }
            } else {
                // Scrolling past the last page moves the highlight back toward the first dot: with
                // 4 pages, 10 px spacing and offset 0.25, it moves to 30 * 0.75 = 22.5 px.
                if (position == pageCount - 1 && positionOffset > 0) {
                    selectedOffset = (pageCount - 1) * dotSpacing * (1 - positionOffset);
                } else {
                    // Otherwise it follows the scroll: position 1 with offset 0.5 and 10 px
                    // spacing gives 15 px.
                    selectedOffset = (position + positionOffset) * dotSpacing;
                }
            }
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds the listener back only after a detach, so the first attach does not register it
        // twice.
        if (pendingReattach && viewPager != null && pageListener != null) {
            viewPager.addOnPageChangeListener(pageListener);
            pendingReattach = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        // Set after every detach so the next attach adds the listener back.
        pendingReattach = true;
    }
}
