/*
 * Lays out a left menu, a right menu and a sliding center panel inside one RelativeLayout, with
 * the center body wrapped in a SlidingView that does the sliding. setLeftView must run before
 * setCenterView, because the center setup passes the stored left view to the SlidingView at that
 * moment. The open, close, reset, offset, float-view and listener calls only forward to that
 * SlidingView, so they need setCenterView to have run first.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.soldedex.cast.util.GlobalState;

public class SlidingMenu extends RelativeLayout{

    private SlidingView slidingView;
    private View leftView;
    private View rightView;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Later children draw over earlier ones in a RelativeLayout, so the full-size left menu sits
     * beneath the center panel only if it is added first.
     */
    public void setLeftView(View menu){
        addView(menu,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        this.leftView = menu;
    }

    /**
     * The right menu is pinned to the right edge and takes only the width its content asks for.
     */
    public void setRightView(View menu){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(menu,params);
        this.rightView = menu;
    }

    /**
     * Each call adds a new SlidingView, and it reads leftView as it stands at this point.
     */
    public void setCenterView(View body){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        slidingView = new SlidingView(getContext());
        addView(slidingView,params);
        slidingView.setView(body);
        slidingView.invalidate();//刷新视图
        slidingView.setMenuView(leftView);//设置左视图
    }

    public void openMenu(){
        slidingView.openMenu();
    }

    public void closeMenu(){
        slidingView.closeMenu();
    }

    public void resetMenu(){
        slidingView.resetMenu();
    }

    public int getCenterOffsetX(){
        return slidingView.getCenterOffsetX();
    }

    public boolean isMenuOpen(){
        return slidingView.isMenuOpen();
    }

    public void setFloatView(FloatView floatView){
        slidingView.setFloatView(floatView);
    }

    /**
     * The flag is written to GlobalState's connection-ready state; the sliding view itself is not
     * touched.
     */
    public void setIsSlide(boolean isSlide){
        GlobalState.setConnectionReady(isSlide);
    }

    public SlidingView.OnSlidingListener getOnSlidingListener() {
        return slidingView.getOnSlidingListener();
    }

    public void setOnSlidingListener(SlidingView.OnSlidingListener onSlidingListener) {
        slidingView.setOnSlidingListener(onSlidingListener);
    }
}
