/*
 * Draws, on top of the normal ProgressBar, a gradient band that ends at the current progress
 * position and reaches gradientOffset pixels back from it, with optional rounded corners. Each
 * onDraw renders the band into a fresh bitmap the size of the view and copies it onto the canvas.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.soldedex.cast.R;

/**
 * <p>
 * Description:  this view is used to show the progress value
 * <p>
 */
public class GradientProgressBar extends ProgressBar {

    /**
     * readAttributes keeps these colors when the attributes are not set.
     */
    private int startColor = 0xff1780c0;//The beginning color of progress
    private int endColor = 0xff0ab8ff;//The ending color of progress
    /**
     * Band width in pixels behind the progress edge; with the default 0, the clip region is empty
     * and no band appears.
     */
    private int gradientOffset = 0;
    private int cornerRadius = 0;
    private Paint paint = new Paint();

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        readAttributes(context, attrs);

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap progressHeader = getProgressHeader();
        canvas.drawBitmap(progressHeader, 0, 0, new Paint());

    }

    @NonNull
    private Bitmap getProgressHeader() {
        // Progress is read as a percentage of 100, whatever getMax() returns.
        float percent = getProgress()/100f;
        int w = getWidth();
        int h = getHeight();
        RectF rect = new RectF(0, 0, w, h);
        int[] colors = new int[2];
        float[] progress = new float[2];
        colors[0] = startColor;
        // For width 300, progress 50 and offset 40, the band runs from x = 110 to x = 150.
        progress[0] = w * percent;
        colors[1] = endColor;
        progress[1] = w * percent - gradientOffset;

        // startColor sits at the band's back edge and endColor at the progress edge; CLAMP holds
        // those colors beyond the band.
        LinearGradient linearGradient = new LinearGradient(progress[1], 0, progress[0], 0, colors[0], colors[1], Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); //create empty bitmap
        Canvas canvas = new Canvas(bitmap);
        //only the gradient region just behind the current progress is drawn
        canvas.clipRect(progress[1], 0, progress[0], h);
        // The rounded rectangle spans the whole view, so its corners only show when the band
        // reaches an end of the bar.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = obtainTypedArray(context, attrs, R.styleable.GradientProgressBar);
        if (typedArray != null) {
            try {
                startColor = typedArray.getColor(0, startColor);
                endColor = typedArray.getColor(1, endColor);
                // Offset and corner radius are read as whole pixels at indices 2 and 3 and default
                // to 0.
                gradientOffset = typedArray.getDimensionPixelSize(2, 0);
                cornerRadius = typedArray.getDimensionPixelSize(3, 0);
            } finally {
                typedArray.recycle();
            }
        }
    }

    private TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

}
