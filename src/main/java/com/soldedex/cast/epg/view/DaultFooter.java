/*
 * Provides a ViewGroup that meets the smartrefresh layout interface by supplying a TextView from
 * getView. Each callback has an empty body or returns a fixed default: 0, false or null. onLayout
 * places nothing, so the group positions no children of its own.
 */
package com.soldedex.cast.epg.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;

public class DaultFooter extends ViewGroup implements com.scwang.smartrefresh.layout.a.d {

    /**
     * Built in init and handed out by getView; it is never added as a child of this group.
     */
    private TextView textView;

    public DaultFooter(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DaultFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DaultFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        textView = new TextView(context);
    }


    /**
     * Empty, so no children are measured or positioned here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    public void a(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void b(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void a(h refreshLayout, int footerHeight, int extendHeight) {

    }

    @Override
    @NonNull
    public View getView() {
        return textView;
    }

    /**
     * Returns null instead of a spinner style object.
     */
    @Override
    public com.scwang.smartrefresh.layout.b.c getSpinnerStyle() {
        return null;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void a(g kernel, int footerHeight, int extendHeight) {

    }

    @Override
    public void a(float percent, int offset, int footerHeight) {

    }

    @Override
    public void c(h layout, int footerHeight, int extendHeight) {

    }

    /**
     * Returns 0 for every call.
     */
    @Override
    public int a(h refreshLayout, boolean success) {
        return 0;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(h layout, com.scwang.smartrefresh.layout.b.b oldState, com.scwang.smartrefresh.layout.b.b newState) {

    }
}
