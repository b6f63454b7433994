/*
 * Draws a bitmap button that the user drags sideways and turns the release position into a rate
 * stored in the "rate_data" shared preferences. Touch events move buttonX and redraw. On release,
 * the finger x, clamped to the view width, becomes midX. computeRate maps midX linearly against
 * sumSize and saves the rate under "rate" and midX under "x". setRate places the button from a
 * given midX and rate without any touch, so a host can restore an earlier state.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.soldedex.cast.R;

/**
 * <p>
 * Description:   Slider button that lets the user pick a rate and stores
 * the rate and the button position in shared preferences
 */
public class FlyAdjustView extends ImageView {
    private Bitmap bitmap;
    private Paint paint;

    private float sumSize;
    private int midX;
    private float edgeOffset;

    private int buttonX;
    private int buttonY;

    /**
     * The default 4 is the rate computeRate gives at midX = sumSize / 2, where the button starts.
     */
    private float rate = 4f;
    /**
     * One editor is made in the constructor and reused by computeRate and setRate; apply() writes
     * asynchronously.
     */
    SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public FlyAdjustView(Context context) {
        this(context, null);
    }

    public FlyAdjustView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context.obtainStyledAttributes(attrs, R.styleable.FlyAdjustView));
        prefs = context.getSharedPreferences("rate_data", Context.MODE_PRIVATE);
        editor = prefs.edit();

    }

    private void initStyle(TypedArray typedArray) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setDither(true); //hinder image deformation
        paint.setStrokeJoin(Paint.Join.ROUND);//the node of the polyline is set to rounded corner
        paint.setStrokeCap(Paint.Cap.ROUND);//round line caps

        //button
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fly_adjust_button);
        // Attribute 0 sets the track length in pixels (default 170), truncated to a whole number;
        // computeRate and setRate scale against it rather than the measured width.
        sumSize = (int) typedArray.getDimension(0, 170);
        edgeOffset = (int) (getResources().getDimension(R.dimen.dp4));

        // Starts the button centred: with sumSize 170 and a 40 px bitmap, buttonX is 85 - 20 = 65.
        buttonX = (int) (sumSize / 2 - bitmap.getWidth() / 2);
        buttonY = (int) (getResources().getDimension(R.dimen.dp0));

        midX = (int) (sumSize / 2);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw button
        canvas.drawBitmap(bitmap, buttonX, buttonY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While dragging, buttonX follows the finger with the bitmap centred on it and shifted by
        // edgeOffset, and is pinned near either edge; only ACTION_UP changes the rate.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //move outside the left
            if (event.getX() - bitmap.getWidth() / 2 < 0) {
                if (event.getX() > 0) {
                    buttonX = (int) (-edgeOffset + event.getX());
                } else {
                    buttonX = (int) (-edgeOffset);
                }
                //move outside the right
            } else if (event.getX() > getWidth() - bitmap.getWidth() / 2) {
                buttonX = (int) (getWidth() - bitmap.getWidth() + edgeOffset);
            } else {
                buttonX = (int) (event.getX() - bitmap.getWidth() / 2 + edgeOffset);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A press jumps the button straight under the finger, centred, without the edgeOffset
            // shift.
            buttonX = (int) event.getX() - bitmap.getWidth() / 2;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // midX is clamped to [0, getWidth()], so a release past either end counts as that end.
            if (event.getX() < 0) {
                midX = 0;
            } else if (event.getX() > getWidth()) {
                midX = getWidth();
            } else {
                midX = (int) event.getX();
            }

            rate = computeRate(midX);
        }
        invalidate();
        // Returning true for every action keeps the view receiving the MOVE and UP events that
        // follow a DOWN.
        return true;
    }


    private float computeRate(int midX) {
        float rate;
        // Both halves meet at 4.0. With sumSize 170 and midX 85, the left formula gives 85 / 5.667
        // * 0.18 + 1.3 = 4.0 and the right gives 85 / 8.5 * 0.15 + 2.5 = 4.0; midX 0 gives 1.3 and
        // midX 170 gives 5.5.
        if (midX < (sumSize / 2)) {
            //the left half maps to [1.3, 4.0)
            rate = (float) (midX / (sumSize / 30) * 0.18 + 1.3);
        } else {
            //the right half maps to [4.0, 5.5]
            rate = (float) (midX / (sumSize / 20) * 0.15 + 2.5);
        }
        editor.putFloat("rate", rate);
        editor.putInt("x", midX);
        editor.apply();
        return rate;
    }

    public float getRate() {
        return rate;
    }


    public float getSumSize() {
        return sumSize;
    }

    //Moves the button to the given position and sets the rate, optionally saving both
    public void setRate(float rate, int midX, boolean isSaveRate) {
        // Bounds use sumSize instead of getWidth(), so this does not depend on layout. The rate is
        // stored exactly as passed and is not recomputed from midX.
        if (midX - bitmap.getWidth() / 2 < 0) {
            buttonX = (int) (-edgeOffset + midX);
        } else if (midX > sumSize - bitmap.getWidth() / 2) {
            buttonX = (int) (sumSize - bitmap.getWidth() + edgeOffset);
        } else {
            buttonX = midX - bitmap.getWidth() / 2;
        }
        invalidate();
        if (isSaveRate) {
            editor.putFloat("rate", rate);
            editor.putInt("x", midX);
            editor.apply();
        }
        this.rate = rate;
    }

}
