/*
 * Draws a round joystick from two bitmaps, a fixed base and a knob that follows the finger but
 * stays inside a circle around the view centre, and turns knob movement into move commands sent
 * through the application's control point. onSizeChanged sets the radii and scales the bitmaps,
 * and onDraw records the centre that onTouchEvent and the getters measure from. onTouchEvent sends
 * DOWN moves while dragging and one UP on release or cancel. Every drag event also restarts a
 * background thread (run) that posts update tasks every 100 ms until release interrupts it.
 * Nothing is sent while application is null, and key must be set whenever application is.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.JoyKey;
import com.soldedex.cast.remote.net.TouchAction;
import com.soldedex.cast.ui.fragment.SlideFragment;

/**
 * JoystickView provides an on screen joystick to users.
 *
 */
public class JoystickView extends View implements Runnable {
    private Paint redStrokePaint;

    private Paint redFillPaint;
    private Paint blackStrokePaint;
    private Paint bitmapPaint; // Paint object used when onDrawing the bitmap.
    private Bitmap downBitmap;
    private Bitmap upBitmap;
    private int upRadius; //摇杆按钮的半径
    private int downRadius;//底盘的半径
    private Paint greenStrokePaint;
    /**
     * Degrees per radian (180/π), used by getAngle to convert Math.atan results.
     */
    private final double radToDeg = 57.2957795;
    /**
     * Replaced on every ACTION_MOVE; starting with an unstarted thread means release always has a
     * thread to interrupt, even without a drag.
     */
    private Thread thread = new Thread(this);
    /**
     * Pause between posted update tasks in run, in milliseconds.
     */
    private long intervalMillis = 100;
    /**
     * The current coordinates of the joystick knob.
     */
    private int knobX = 0;
    private int knobY = 0;

    private float centerX = 0;
    private float centerY = 0;

    /**
     * The most recently computed angle.
     */
    private int angle = 0;

    /**
     * Read only by getDirection, which returns 0 while this and angle are both 0.
     */
    private int touched = 0;
    /**
     * Last vertical and horizontal values passed to sendMove; a new value must differ from these
     * by more than 1000 to be sent, and a sign change against them lets the same axis be sent
     * again; both are reset to 0 on release.
     */
    private int lastSentY = 0;
    private int lastSentX = 0;

    /**
     * Used to report moves to a listener object.
     */


    MoveListener moveListener;
    private StarApplication application;
    private JoyKey key;
    /**
     * Axis of the last sendMove: 0 none (after release), 1 vertical, 2 horizontal.
     */
    private int lastAxis;


    /**
     * Construct a joystick object.
     *
     * @param context An Activity object.
     */
    public JoystickView(Context context) {
        super(context);
    }

    /**
     * Construct a JoystickView object that corresponds to XML attributes.
     *
     * @param context A contextactivity object.
     * @param attrs   An AtributeSet object.
     */
    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Construct a JoystickView object that corresponds to XML attributes.
     *
     * @param context  A contextactivity object.
     * @param attrs    An AtributeSet object.
     * @param defStyle An integer defining a style.
     */
    public JoystickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Initialize the Paint objects used when onDrawing the Joystick.
     */
    protected void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(Color.WHITE);
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        greenStrokePaint = new Paint();
        greenStrokePaint.setColor(Color.GREEN);
        greenStrokePaint.setStyle(Paint.Style.STROKE);

        redStrokePaint = new Paint();
        redStrokePaint.setStrokeWidth(5);
        redStrokePaint.setColor(Color.RED);

        blackStrokePaint = new Paint();
        blackStrokePaint.setStrokeWidth(2);
        blackStrokePaint.setColor(Color.BLACK);

        redFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redFillPaint.setColor(Color.RED);
        redFillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Sizes come from the smaller side: for a 400x400 view d/2 is 200, so the knob radius is
        // 100 and the base radius 150. The bitmaps are scaled only on the first call, and later
        // size changes keep that first scale.
        int d = Math.min(w, h);

        //改变bitmap大小
        upRadius = (int) ((d / 2) * 0.5);//求半径，方块宽度为半径*2
        downRadius = (int) ((d / 2) * 0.75);

        // onMeasure makes the view square, so half the width also serves as the vertical centre.
        knobX = getWidth() / 2;
        knobY = getWidth() / 2;
        if (upBitmap == null) {
            upBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.joystick_up), upRadius * 2, upRadius * 2, true);
        }
        if (downBitmap == null) {
            downBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.joystick_down), downRadius * 2, downRadius * 2, true);

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth = measureSize(widthMeasureSpec);
        int finalHeight = measureSize(heightMeasureSpec);
        // Forces a square whose side is the smaller measured side.
        int finalSize = Math.min(finalWidth, finalHeight);

        setMeasuredDimension(finalSize, finalSize);
    }

    private int measureSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int measureSize = specSize;
        // With no constraint from the parent a 200 px size is used; EXACTLY and AT_MOST both take
        // the given size.
        if (specMode == MeasureSpec.UNSPECIFIED) {
            measureSize = 200;
        }

        return measureSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is recomputed on every draw, using integer halves of the size.
        this.centerX = getWidth() / 2;
        this.centerY = getHeight() / 2;

        canvas.drawBitmap(downBitmap, this.centerX - downRadius, this.centerY - downRadius, bitmapPaint);
        canvas.drawBitmap(upBitmap, knobX - upRadius, knobY - upRadius, bitmapPaint);

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        knobX = (int) touchEvent.getX();
        knobY = (int) touchEvent.getY();

        double abs = Math.sqrt((knobX - this.centerX) * (knobX - this.centerX) + (knobY - this.centerY)
                * (knobY - this.centerY));

        //如果点到了可移动范围之外，则要计算出圆上最近那个点，作为顶点的位置
        float maxR = upRadius;
        // A touch farther out than the knob radius is pulled onto that circle along the same line:
        // with centre (200,200), radius 100 and a touch at (400,200), abs is 200 and the knob
        // lands at (300,200).
        if (abs > maxR) {
            knobX = (int) ((knobX - this.centerX) * maxR / abs + this.centerX);
            knobY = (int) ((knobY - this.centerY) * maxR / abs + this.centerY);
        }

        // Redraws on every event, including down and release.
        invalidate();


        int action = touchEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:

                // Each move replaces the ticker thread: the old one is interrupted and a fresh one
                // started, so one ticker keeps running while the finger moves.
                if (thread != null && thread.isAlive()) {
                    thread.interrupt();
                }
                thread = new Thread(JoystickView.this);
                thread.start();
                if (application != null) {

                    // Offsets become fractions of the knob radius scaled by
                    // JOY_KEY_ROLL_MAX_DISTANCE, so the rim gives ± that value; y grows downward
                    // and x is negated, so moving right gives a negative x.
                    int y = (int) ((knobY - centerY) / maxR * JoyKey.JOY_KEY_ROLL_MAX_DISTANCE.getValue());

                    int x = (int) ((centerX - knobX) / maxR * JoyKey.JOY_KEY_ROLL_MAX_DISTANCE.getValue());//取反
                    // A value is sent only when y is nonzero, either axis has moved more than 1000
                    // from the last sent value, and one axis exceeds 20000 in size.
                    if (y != 0 && (Math.abs(y - lastSentY) > 1000 || Math.abs(x - lastSentX) > 1000) && ((Math.abs(y) > 20000) || Math.abs(x) > 20000)) {
                        // y is nonzero here, so the division is defined. slide <= 1 means mostly
                        // vertical and > 1 mostly horizontal. If x is 0 then slide is 0, and
                        // the move counts as vertical.
                        float slide = Math.abs(x) / (float) Math.abs(y);
                        // Mostly vertical: sent unless the last send was already vertical with the
                        // same sign of y.
                        if (slide <= 1 && (lastAxis != 1 || lastSentY * y < 0)) {
                            SlideFragment.vibrate(application.isVibrateEnabled());
                            sendMove(y, 0, 1, y, 0);
                        } else if (slide > 1 && (lastAxis != 2 || lastSentX * x < 0)) {
                            SlideFragment.vibrate(application.isVibrateEnabled());
                            sendMove(y, 0, 1, y, 0);
                            sendMove(0, x, 2, 0, x);
                        }
                    } else if (y == 0 && lastAxis != 2) {
                        SlideFragment.vibrate(application.isVibrateEnabled());
                        sendMove(y, 0, 1, y, 0);
                        sendMove(0, x, 2, 0, x);
                    } else if (x == 0 && lastAxis != 1) {
                        SlideFragment.vibrate(application.isVibrateEnabled());
                        sendMove(y, 0, 1, y, 0);
                        sendMove(y, 0, 1, y, 0);
                    }
                }


                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //将摇杆按钮移动到中心点

                knobX = (int) this.centerX;
                knobY = (int) this.centerY;
                //销毁掉线程

                thread.interrupt();
                //发送消息

                if (application != null) {
                    // Release sends a single UP with zero offsets and clears the axis memory, so
                    // the next drag starts sending afresh.
                    application.getControlPoint().sendMoveAction(key.getValue(), 0, 0, TouchAction.UP.getValue());
                    lastAxis = 0;
                    lastSentY = 0;
                    lastSentX = 0;
                    Log.i("tesxt", "onTouchEvent: ACTION_UP");
                }

                break;
            default:
                break;
        }

        // Every event is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    /**
     * Sends one DOWN move and records its axis; y1 == 0 stores x1 as the last x and x1 == 0 stores
     * y1 as the last y, so a call with both at zero resets both.
     */
    private void sendMove(int y, int x, int axis, int y1, int x1) {
        application.getControlPoint().sendMoveAction(key.getValue(), y, x, TouchAction.DOWN.getValue());
        lastAxis = axis;
        if (y1 == 0) {
            lastSentX = x1;
        }
        if (x1 == 0) {
            lastSentY = y1;
        }
    }

    /**
     * Get the angle the Joystick knob is touching.
     */
    final int getAngle() {
        // The angle is measured clockwise from straight up, as atan(dy/dx) in degrees shifted by
        // +90 on the right and -90 on the left: dx=10, dy=-10 gives 45; dx=10, dy=10 gives 135;
        // dx=-10, dy=-10 gives -45; dx=-10, dy=10 gives -135.
        if (knobX > this.centerX) {
            if (knobY < this.centerY) { // Top right
                angle = (int) (90 + (Math.atan(
                        (knobY - this.centerY) / (knobX - this.centerX))
                        * radToDeg));
            } else if (knobY > this.centerY) { // Bottom right
                angle = (int) (90 + (Math.atan((knobY - this.centerY)
                        / (knobX - this.centerX)) * radToDeg));
            } else { // Right
                angle = 90;
            }
        } else if (knobX < this.centerX) {
            if (knobY < this.centerY) { // Top left
                angle = (int) (-90 + (Math.atan((knobY - this.centerY)
                        / (knobX - this.centerX)) * radToDeg));
            } else if (knobY > this.centerY) { // Bottom left
                angle = (int) (-90 + (Math.atan((knobY - this.centerY)
                        / (knobX - this.centerX)) * radToDeg));
            } else { // Left
                angle = -90;
            }
        } else {
            // Straight up or centred gives 0; straight down keeps the sign of the previous angle,
            // giving -180 or 180.
            if (knobY <= this.centerY) {
                angle = 0;
            } else {
                if (angle < 0) {
                    angle = -180;
                } else {
                    angle = 180;
                }
            }
        }

        return angle;
    }

    /**
     * Get the distance that the Joystick knob is touching.
     */
    final int getPower() {
        // Distance as a percentage of the base radius; the knob is held within the knob radius,
        // about two thirds of the base radius, so the value tops out near 66.
        return (int) (100 * Math.sqrt((knobX - this.centerX) * (knobX - this.centerX)
                + (knobY - this.centerY) * (knobY - this.centerY)) / downRadius);
    }

    final int getDirection() {
        int a = 0;
        if (touched == 0 && angle == 0) {
            return 0;
        }

        // Converts the angle to a counter-clockwise angle from the right: right 0, up 90, left
        // 180, down 270, with both 180 and -180 giving 270.
        if (angle <= 0) {
            a = angle * -1 + 90;
        } else {
            if (angle <= 90) {
                a = 90 - angle;
            } else {
                a = 360 - (angle - 90);
            }
        }

        // Eight 45-degree slices numbered 1 to 8 counter-clockwise from the right: right 22/45
        // gives 1, up 112/45 gives 3, left gives 5, down gives 7; 340 gives 362/45 = 8, plus 1 is
        // 9, which wraps to 1.
        int slice = 360 / 8;
        a += 22; // shift by about half a slice so each direction is centered on its slice
        a /= slice;
        a++;
        if (a > 8) a = 1;

        return a;
    }


    /**
     * Periodically posts an update task until the thread is interrupted.
     */

    @Override
    public void run() {
        // Thread.interrupted clears the flag; an interrupt during sleep throws and ends the loop
        // through the catch.
        while (!Thread.interrupted()) {
            post(new JoystickUpdateTask(this));

            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                break;
            }
        }

    }

    /**
     * Until this is set, neither moves nor releases are sent.
     */
    public void setApplication(StarApplication application) {
        this.application = application;
    }

    /**
     * Must be set along with the application, since every send reads key.getValue().
     */
    public void setKey(JoyKey key) {
        this.key = key;
    }

    /**
     * Callback shape for joystick moves: y and x offsets plus an action code.
     */
    public interface MoveListener {
        /**
         * This method will called when the joystick is moved.
         */
        void onMove(int y, int x, int action);
    }

}
