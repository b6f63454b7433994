/*
 * Paints a red circle with a green shadow layer beneath the usual image button content.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingLogoButton extends ImageButton {


    public FloatingLogoButton(Context context) {
        this(context, null);
    }

    public FloatingLogoButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingLogoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final Rect bounds = new Rect(5, 5, 5, 5);

    @Override
    protected void onDraw(Canvas canvas){
        int bottom = getMeasuredHeight();
        int right = getMeasuredWidth();
        // The circle is centred, with a radius 10 pixels less than half the shorter side, so a 100
        // by 80 button gets radius 30. It is drawn before super.onDraw so the image sits on top.
        int radius = Math.min(right, bottom) / 2 - 10;
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setShadowLayer(400, 1, 1, Color.GREEN);
        canvas.drawCircle(right / 2, bottom / 2, radius, paint);

        super.onDraw(canvas);
    }
}
