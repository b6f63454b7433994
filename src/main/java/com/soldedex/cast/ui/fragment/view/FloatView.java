/*
 * Makes an image view draggable inside a WindowManager window and treats a short press as a click.
 * Each touch converts the raw screen position to window space by subtracting the status bar
 * height. On move and on up, updateViewPosition shifts the shared layout params so the finger
 * keeps its spot on the view, and an up within 5 pixels of the down point calls the stored
 * listener.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soldedex.cast.application.StarApplication;

public class FloatView extends ImageView {
    private float rawX;
    private float rawY;
    private float touchX;
    private float touchY;
    private float startRawX;
    private float startRawY;
    private View.OnClickListener clickListener;
    private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService("window");
    /**
     * The application context must be a StarApplication; these params come from it and are changed
     * in place on every move.
     */
    private WindowManager.LayoutParams layoutParams = ((StarApplication) getContext().getApplicationContext()).getLayoutParams();

    public FloatView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // 相对屏幕的坐标，减去状态栏高度
        rawX = event.getRawX();
        rawY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // touchX and touchY keep the finger's offset inside the view. With a press at (20,
                // 30), a later raw point of (260, 580) and a 50 pixel status bar, the view moves
                // to (240, 500).
                startRawX = rawX;
                startRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                updateViewPosition();
                touchY = 0;
                touchX = 0;
                // 移动距离很小时视为点击
                if (Math.abs(rawX - startRawX) < 5 && Math.abs(rawY - startRawY) < 5 && clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            default:
                break;
        }
        // The event is consumed on every path and super is never called, so clicks come only from
        // the distance check above.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void updateViewPosition() {
        layoutParams.x = (int) (rawX - touchX);
        layoutParams.y = (int) (rawY - touchY);
        windowManager.updateViewLayout(this, layoutParams);
    }
}
