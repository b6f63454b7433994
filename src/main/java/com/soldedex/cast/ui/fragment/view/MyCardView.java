/*
 * A CardView that keeps every touch for itself and passes each one to its ShadowLayout child with
 * id deviceShadow before running the card's own touch handling.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soldedex.cast.R;

public class MyCardView extends CardView {
    private ShadowLayout shadowLayout;

    public MyCardView(Context context) {
        this(context, null);
    }

    public MyCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means child views never receive touches; every event goes through
        // onTouchEvent below.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        // Looked up on attach; if there is no such child the field stays null and forwarding is
        // skipped.
        shadowLayout = (ShadowLayout) findViewById(R.id.deviceShadow);
        super.onAttachedToWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shadowLayout != null) {
            shadowLayout.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
