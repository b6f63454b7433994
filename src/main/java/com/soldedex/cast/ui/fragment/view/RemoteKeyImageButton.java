/*
 * Image button that forwards presses to a remote receiver as key events for its JoyKey. A press
 * near its centre shows the pressed image, may vibrate, and sends a key-down through the shared
 * application's control point. Release or cancel restores the normal image and sends a key
 * release. Until both the static application and the key are set, touches get the default button
 * handling.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.JoyKey;
import com.soldedex.cast.remote.net.TouchAction;
import com.soldedex.cast.ui.fragment.SlideFragment;

public class RemoteKeyImageButton extends AppCompatImageButton {
    private static final String TAG="RemoteKeyImageButton";
    private boolean feedbackEnabled;
    /**
     * Shared by every instance, so setApplication must run before any button can send keys.
     */
    public static StarApplication application;
    private int pressedImageRes;
    private int normalImageRes;
    public JoyKey joyStickKey;
    private String logTag = TAG;

    public RemoteKeyImageButton(Context context) {
        this(context, null);
    }

    public RemoteKeyImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteKeyImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Attribute indices 0, 1 and 2 hold the pressed image, the normal image and the feedback flag;
     * feedback defaults to on and a missing image to 0. The array is recycled even if a read
     * throws.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = obtainAttributes(context, attrs, R.styleable.RemoteKeyImageButton);
        if (attributes != null) {
            try {
                feedbackEnabled = attributes.getBoolean(2, true);
                pressedImageRes = attributes.getResourceId(0, 0);
                normalImageRes = attributes.getResourceId(1, 0);
            } finally {
                attributes.recycle();
            }
            // The normal image is applied only when a pressed image is also given.
            if (pressedImageRes != 0) {
                setImageResource(normalImageRes);
            }
        }
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] attrsId) {
        return context.obtainStyledAttributes(attrs, attrsId, 0, 0);
    }

    public static void setApplication(StarApplication application) {
        RemoteKeyImageButton.application=application;
    }

    public void setJoyStickKey(JoyKey joyStickKey) {
        this.joyStickKey = joyStickKey;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (application == null) {
            return super.onTouchEvent(event);
        }
        if (joyStickKey == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            // A press counts only within a radius of 38% of the measured height. On a button 100
            // px tall that radius is 38 px, so a press 45 px below the centre falls through to
            // super.
            case MotionEvent.ACTION_DOWN:
                // Only presses close to the button's centre count as key presses.
                if (distanceFromCenter(new PointF(event.getX(), event.getY())) <
                        getMeasuredHeight() * 0.38F) {
                    // Vibration requires a pressed image to be set as well as feedbackEnabled, and
                    // it passes the application's vibrate setting along.
                    if (pressedImageRes != 0) {
                        setImageResource(pressedImageRes);
                        if (feedbackEnabled) {
                            SlideFragment.vibrate(application.isVibrateEnabled());
                        }
                    }
                    Log.i(logTag,"onKeyDown: "+joyStickKey+"   down");
                    application.getControlPoint().sendIrKeyCode(joyStickKey.getValue(),TouchAction.DOWN.getValue());
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // The image is restored and the release sent on every up or cancel, whether or not the
            // down was accepted.
            case MotionEvent.ACTION_UP:
                if (normalImageRes != 0) {
                    setImageResource(normalImageRes);
                }
                Log.i(logTag,"onKeyDown: "+joyStickKey+"   up");
                application.getControlPoint().sendIrKeyRelease(joyStickKey.getValue(),TouchAction.UP.getValue());
                return true;
        }
        return super.onTouchEvent(event);
    }

    private double distanceFromCenter(PointF point) {
        // The centre uses integer halves, so a width of 101 gives an x of 50.
        PointF mCenter = new PointF((getMeasuredWidth())/2 , (getMeasuredHeight())/2);
        return Math.sqrt(Math.pow((point.x - mCenter.x), 2) +
                Math.pow((point.y - mCenter.y), 2));
    }
}
