/*
 * Turns touches on a circular direction pad into remote key presses and draws an arrow for the
 * held direction. onTouchEvent measures the touch against the view centre and picks a Direction.
 * When the direction changes, it vibrates, releases the previous key and presses the new one
 * through the application's control point. Leaving the pad area, lifting or cancelling releases
 * the held key and clears the arrow. setApplication must be called before the first touch inside
 * the pad, since that path uses application.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.JoyKey;
import com.soldedex.cast.remote.net.TouchAction;
import com.soldedex.cast.ui.fragment.SlideFragment;

public class DirectionKeyView extends View {
    private Paint paint;

    public enum Direction {
        NONE(-1), LEFT(0), RIGHT(1), UP(2), DOWN(3);

        private int value;

        Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Values 0, 1 and 2 map to LEFT, RIGHT and UP; any other value, including NONE's -1,
         * returns DOWN.
         */
        public static Direction getModeByValue(int value) {
            switch (value) {
                case 0:
                    return LEFT;
                case 1:
                    return RIGHT;
                case 2:
                    return UP;
                default:
                    return DOWN;
            }
        }
    }

    /**
     * sqrt(2)/2, about 0.7071, is the sine and cosine of 45 degrees, so comparisons against it
     * split the pad along its diagonals.
     */
    private double diagonalThreshold = Math.sqrt(2) / 2;

    private Direction currentDirection = Direction.NONE;

    /**
     * currentDirection drives the arrow that is drawn, while this field holds the key last sent as
     * pressed. Comparing the two sends keys only when the direction changes.
     */
    private Direction lastDirection = Direction.NONE;

    private Bitmap arrowBitmap;
    private StarApplication application;

    public DirectionKeyView(Context context) {
        this(context, null);
    }

    public DirectionKeyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectionKeyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.drawable.direction_key);

        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setApplication(StarApplication application) {
        this.application = application;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.direction_key_up);

        // The arrow is scaled to 13% of each side, so a 400 by 400 view gets a 52 by 52 arrow; it
        // is rebuilt on every size change.
        arrowBitmap = Bitmap.createScaledBitmap(bitmap, (int) (w * 0.13f), (int) (h * 0.13f), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();

        // The single arrow bitmap is drawn at the same spot, about (173.9, 83.5) in a 400 by 400
        // view. The canvas is turned about its centre by 0, 180, 90 or -90 degrees for LEFT,
        // RIGHT, UP or DOWN.
        switch (currentDirection) {
            case LEFT:
                canvas.drawBitmap(arrowBitmap, getMeasuredWidth() * (10 / 23f), getMeasuredHeight() * (4.8f / 23), paint);
                break;
            case RIGHT:
                canvas.rotate(180, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                canvas.drawBitmap(arrowBitmap, getMeasuredWidth() * (10 / 23f), getMeasuredHeight() * (4.8f / 23), paint);
                break;
            case UP:
                canvas.rotate(90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                canvas.drawBitmap(arrowBitmap, getMeasuredWidth() * (10 / 23f), getMeasuredHeight() * (4.8f / 23), paint);
                break;
            case DOWN:
                canvas.rotate(-90, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                canvas.drawBitmap(arrowBitmap, getMeasuredWidth() * (10 / 23f), getMeasuredHeight() * (4.8f / 23), paint);
                break;
            default:
                Log.i("DirectionKeyView", "onDraw: NONE");
                break;
        }
    }

    private void sendKey(JoyKey key, TouchAction action) {
        Log.i("DirectionKeyView", "sendKey: " + key + "   action " + action);

        // toRemoteKey returns null for NONE, so nothing is sent in that case; the first press
        // after NONE sends only the new key down.
        if (key != null) {
            // DOWN goes out as a key code, and every other action as a key release.
            if (action == TouchAction.DOWN) {
                application.getControlPoint().sendIrKeyCode(key.getValue(), action.getValue());
            } else {
                application.getControlPoint().sendIrKeyRelease(key.getValue(), action.getValue());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isEventBubbled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                Log.i("DirectionKeyView", "onTouchEvent: ACTION_MOVE");
                PointF currentPoint = new PointF(event.getX(), event.getY());

                double distanceFromCenter = distanceFromCenter(currentPoint);

                // Only touches within 38% of the view's height from the centre choose a direction;
                // farther ones fall through to the release case below.
                if (distanceFromCenter < getMeasuredHeight() * 0.38f) {
                    // sinAngle is the vertical offset and cosAngle the horizontal offset, each
                    // divided by the distance. In a 400 by 400 view the limit is 152, and (300,
                    // 220) is 101.98 away with ratios 0.196 and 0.98, so the horizontal ratio
                    // above 0.7071 selects UP.
                    double sinAngle = sinAngle(currentPoint);
                    double cosAngle = cosAngle(currentPoint);

                    if (sinAngle > -diagonalThreshold && sinAngle < diagonalThreshold) {
                        if (cosAngle <= 1 && cosAngle > diagonalThreshold) {
                            currentDirection = Direction.UP;
                        } else if (cosAngle < -diagonalThreshold && cosAngle >= -1) {
                            currentDirection = Direction.DOWN;
                        }
                    } else {
                        // A vertical ratio above the threshold, which means below the centre since
                        // y grows downward, gives RIGHT; anything else here, a touch above the
                        // centre, gives LEFT.
                        if (sinAngle <= 1 && sinAngle > diagonalThreshold) {
                            currentDirection = Direction.RIGHT;
                        } else {
                            currentDirection = Direction.LEFT;
                        }
                    }

                    // The old key is released before the new one is pressed, and lastDirection is
                    // updated so that later moves within the same sector send nothing.
                    if (lastDirection != currentDirection) {
                        SlideFragment.vibrate(application.isVibrateEnabled());
                        sendKey(toRemoteKey(lastDirection), TouchAction.UP);
                        sendKey(toRemoteKey(currentDirection), TouchAction.DOWN);
                        lastDirection = currentDirection;
                    }

                    invalidate(); //重新绘制， 调用onDraw()
                    // Returning true keeps the rest of this gesture coming to this view.
                    isEventBubbled = true;
                    break;
                }
            }
            // 触点在按键区域之外时按抬起处理
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This releases whatever key is held; when lastDirection is already NONE, the null
                // key sends nothing.
                sendKey(toRemoteKey(lastDirection), TouchAction.UP);

                currentDirection = Direction.NONE;
                lastDirection = currentDirection;

                invalidate();
            // ACTION_UP and ACTION_CANCEL fall through here as well, so their result comes from
            // View.onTouchEvent.
            default:
                isEventBubbled = super.onTouchEvent(event); //事件处理
                break;
        }

        return isEventBubbled;
    }

    private JoyKey toRemoteKey(Direction direction) {
        JoyKey joyKey = null;

        // NONE has no case and leaves joyKey null.
        switch (direction) {
            case RIGHT:
                joyKey = JoyKey.JOY_KEY_RIGHT;
                break;
            case LEFT:
                joyKey = JoyKey.JOY_KEY_LEFT;
                break;
            case UP:
                joyKey = JoyKey.JOY_KEY_UP;
                break;
            case DOWN:
                joyKey = JoyKey.JOY_KEY_DOWN;
                break;
        }

        return joyKey;
    }

    private double cosAngle(PointF currentPoint) {
        PointF point = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        float distanceFromCenter = (float) distanceFromCenter(currentPoint);

        // Divided by the distance, the offset lies between -1 and 1 for any point off the centre.
        return (currentPoint.x - point.x) / distanceFromCenter;
    }

    private double sinAngle(PointF currentPoint) {
        PointF point = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        float distanceFromCenter = (float) distanceFromCenter(currentPoint);

        return (currentPoint.y - point.y) / distanceFromCenter;
    }

    private double distanceFromCenter(PointF currentPoint) {
        PointF point = new PointF(getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // This is the Euclidean distance from a centre taken as integer halves of the measured
        // size.
        return Math.sqrt(Math.pow((currentPoint.x - point.x), 2) + Math.pow((currentPoint.y - point.y), 2));
    }
}
