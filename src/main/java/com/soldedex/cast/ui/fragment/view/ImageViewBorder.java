/*
 * Draws the image as usual and then strokes a rectangle along the visible bounds in borderColor
 * and borderWidth. Both start from resource values, can be overridden by XML attributes, and can
 * be changed later through setters that redraw only when the value actually changes.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soldedex.cast.R;

/**
 * <p>
 * Description: ImageView that draws a rectangular border around its content
 */
public class ImageViewBorder extends ImageView {
    private Paint paint;
    /**
     * Field initializers run after the ImageView constructor returns, so getResources() is
     * available here.
     */
    private final int defaultColor = getResources().getColor(R.color.picture_image_bg_un_select);
    private final int defaultBorderWidth = (int) getResources().getDimension(R.dimen.dp1);

    private int borderColor = defaultColor;
    private int borderWidth = defaultBorderWidth;

    public ImageViewBorder(Context context) {
        this(context, null);
    }

    public ImageViewBorder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewBorder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        readAttributes(context, attrs);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);

        // The stroke is centred on the rectangle's edges, so part of it falls outside the clip.
        // Pulling left, right and bottom in by one pixel moves those edges inward, while the top
        // stays on the clip edge.
        Rect rect = canvas.getClipBounds();
        ++rect.left;
        --rect.bottom;
        --rect.right;
        canvas.drawRect(rect, paint);
    }


    public void setColor(int color) {
        if (this.borderColor != color) {
            this.borderColor = color;
            invalidate();
        }

    }

    /**
     * Restores the resource default, not a color that came from XML attributes.
     */
    public void resetColor() {
        if (this.borderColor != defaultColor) {
            this.borderColor = defaultColor;
            invalidate();
        }

    }

    public void setBorderWidth(int width) {
        if (this.borderWidth != width) {
            this.borderWidth = width;
            invalidate();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = obtainTypedArray(context, attrs, R.styleable.ImageViewBorder);
        if (typedArray != null) {
            try {
                borderColor = typedArray.getColor(0, defaultColor);
                // Index 0 holds the color and index 1 the width, which is truncated to whole
                // pixels.
                borderWidth = (int) typedArray.getDimension(1, defaultBorderWidth);
            } finally {
                typedArray.recycle();
            }
        }
    }

    private TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

}
