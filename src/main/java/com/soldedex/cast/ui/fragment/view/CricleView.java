/*
 * Draws a stroked outline whose colour, and for the RECT and ARC shapes whose gradient fill and
 * drawn side, follow a progress value and the spot where a press landed. The caller sets the press
 * point with setDownX and setDownY, then passes each MotionEvent to handleTouch. handleTouch sorts
 * the point into downState and hState, which onDraw uses to pick the half to draw, and it starts
 * the hide or show animation or posts a delayed task. Both animations push their values through
 * applyValue into setProgress, which stores the value and calls invalidate so onDraw repaints.
 * Detaching cancels both animations and clears currentAnimation.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.animation.FrameAnimation;
import com.soldedex.cast.util.AnimUtils;

public class CricleView extends View {

    /**
     * Radius from attribute index 0, in pixels. It sizes the circle, the arc and corner boxes, and
     * the gradient run of the ARC stroke.
     */
    private float radius;
    private float strokeWidth;
    private int hideColor; // 隐藏的颜色
    private int showColor; // 显示的颜色
    /**
     * Show animation length in milliseconds from attribute index 4, 1000 when unset. The hide
     * animation does not use it and runs for a fixed 300 ms.
     */
    private int duration;

    /**
     * Set by whichever animation was started last: true after startShowAnimation, false after
     * startHideAnimation. onDraw swaps its colour pair on it.
     */
    private boolean isShowing = false; // 是否处于显示状态
    /**
     * Stored by setProgress and setProgressUpdate and fed to the colour blend in onDraw. Each
     * animation start resets it to 0, and -1 is drawn as if it were 0 between hideColor and
     * showColor.
     */
    private float progress;
    private ShadowLayout.ShapeMode shape = ShadowLayout.ShapeMode.getDefaultValue();

    private ShowAnimation showAnimation;
    private HideAnimation hideAnimation;
    /**
     * Refers to whichever of showAnimation or hideAnimation was started last. It is null before
     * the first press and after detaching, and handleTouch compares it by reference to choose the
     * next step.
     */
    private FrameAnimation currentAnimation;

    /**
     * Set by handleTouch from downX and downY. 4 means the press was in a corner or on a region
     * edge, and then the ARC shape draws nothing.
     */
    private int downState = 4;     //控制触摸动画的方向  0左  1右  2上 3下

    /**
     * Set by handleTouch: 0 when downX is left of the middle, 1 when right of it, and 4 exactly on
     * it, in which case the RECT shape draws nothing.
     */
    private int hState = 4;     //控制水平滑动手势的方向  0左  1右

    /**
     * Raised by setProgressUpdate so that the next ACTION_DOWN in handleTouch starts a hide
     * animation; it is cleared once that happens.
     */
    private boolean isUpdate = false;

    public CricleView(Context context) {
        this(context, null);
    }

    public CricleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CricleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The constructor's defStyleAttr is not passed on: obtainTypedArray uses 0 for both the
        // default style attribute and the default style resource.
        TypedArray typedArray = obtainTypedArray(context, attrs, R.styleable.CricleView);
        if (typedArray != null) {
            try {
                // 第0个是圆角的尺寸
                radius = typedArray.getDimension(0, 0);
                // 第1个是描边的宽度
                strokeWidth = typedArray.getDimension(1, 0);
                //第2个是是显示时的颜色
                showColor = typedArray.getColor(2, getResources().getColor(R.color.default_color));
                //第3个是隐藏时的颜色
                hideColor = typedArray.getColor(3, getResources().getColor(R.color.default_color));
                //第4个是动画时长
                duration = typedArray.getInteger(4, 1000);
            } finally {
                // Recycling in finally returns the array even when a getter throws.
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both paints are rebuilt on every draw: paint for the outline, and paint_fill for the
        // gradient background of the RECT and ARC shapes.
        Paint paint = new Paint();
        Paint paint_fill = new Paint();


        final int fromColor, toColor, fill_top_color;

        // While showing, the blend runs from showColor toward hideColor as progress rises;
        // otherwise it runs from hideColor toward showColor. By the same test, fill_top_color
        // takes one of two fixed colour constants and starts each fill gradient.
        if (isShowing) {

            fromColor = showColor;
            toColor = hideColor;
            Color.parseColor("#00172f");
            fill_top_color = Color.parseColor("#0000172f");
        } else {
            fromColor = hideColor;
            toColor = showColor;
            Color.parseColor("#0000172f");
            fill_top_color = Color.parseColor("#00172f");
        }

        int strokeColor;
        // A progress of -1 is drawn at the start of the hide-to-show blend whatever isShowing
        // says. Other values go to AnimUtils.lerpColor with 0 and 1 as the range ends.
        if (progress == -1) {
            strokeColor = AnimUtils.lerpColor(0, 0, 1, hideColor, showColor, 200);
        } else {
            strokeColor = AnimUtils.lerpColor(progress, 0, 1, fromColor, toColor, 200);
        }
        paint.setColor(strokeColor);
        Log.i("CricleView", "paint.setcolor:" + progress + "  " + isShowing + "paint.color" + paint.getColor() + "  fromColor" + fromColor + "  toColor" + toColor + "  showColor" + showColor + "  hideColor" + hideColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // Once a branch below sets a shader on paint, the shader supplies the stroke colour in
        // place of strokeColor.
        paint.setStyle(Paint.Style.STROKE);

        paint_fill.setAntiAlias(true);
        paint_fill.setStrokeWidth(strokeWidth);
        paint_fill.setStyle(Paint.Style.FILL_AND_STROKE);


        // OVEL strokes a top edge at y = strokeWidth, a right half arc from -90 sweeping 180, the
        // bottom edge back, and a left arc from 90 sweeping 180. For a 300 by 100 view with radius
        // 50 and strokeWidth 2, the top runs from x 50 to 250 at y 2 and the right arc box spans x
        // 200 to 298. No fill is painted.
        if (shape == ShadowLayout.ShapeMode.OVEL) {
            // 如果是椭圆
            // 描边是圆角矩形
            Path path = new Path();
            path.moveTo(radius, strokeWidth);
            path.lineTo(getMeasuredWidth() - radius, strokeWidth);
            path.arcTo(new RectF(getMeasuredWidth() - (radius * 2), strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth), -90, 180);
            path.lineTo(radius, getMeasuredHeight() - strokeWidth);
            path.arcTo(new RectF(strokeWidth, strokeWidth, radius * 2, getMeasuredHeight() - strokeWidth), 90, 180);
            path.close();

            // 再描边
            canvas.drawPath(path, paint); // 然后再描边
        } else if (shape == ShadowLayout.ShapeMode.RECT) {

            // 描边是圆角矩形
            Path path = new Path();

            // A stroke is centred on its path, so insetting by half the stroke width keeps the
            // whole stroke inside the view.
            RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - (strokeWidth / 2), getMeasuredHeight() - (strokeWidth / 2));
            // 填充颜色

            if (hState == 1) { // 右  按下点在右半边
                // The fill gradient runs from the right edge to one third of the width; CLAMP
                // holds the end colour over the left third.
                setGradientShader(getMeasuredWidth(), getMeasuredHeight() / 2, getMeasuredWidth() / 3, getMeasuredHeight() / 2,
                        fill_top_color, Color.parseColor("#0000172f"), paint_fill);
                canvas.drawRoundRect(rect, AnimUtils.dpToPx(getContext(), 85), AnimUtils.dpToPx(getContext(), 85), paint_fill);


                // arcTo without forceMoveTo adds a straight line from this top-centre point to the
                // arc's start, so the top edge is part of the stroke.
                path.moveTo(getMeasuredWidth() / 2, strokeWidth / 2);
                path.arcTo(new RectF(getMeasuredWidth() - radius * 2 - strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, radius * 2 - strokeWidth / 2), -90, 180);
                path.lineTo(getMeasuredWidth() / 2, getMeasuredHeight() - strokeWidth / 2);
                // The stroke fades from toColor at the right edge to hideColor at the middle.
                setGradientShader(getMeasuredWidth(), getMeasuredHeight() / 2, getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        toColor, hideColor, paint);
            } else if (hState == 0) {    //左  按下点在左半边
                setGradientShader(0, getMeasuredHeight() / 2, getMeasuredWidth() * 2 / 3, getMeasuredHeight() / 2,
                        fill_top_color, Color.parseColor("#0000172f"), paint_fill);
                canvas.drawRoundRect(rect, AnimUtils.dpToPx(getContext(), 85), AnimUtils.dpToPx(getContext(), 85), paint_fill);

                path.moveTo(getMeasuredWidth() / 2, strokeWidth / 2);
                // A sweep of -180 turns counter-clockwise from the top through the left side,
                // mirroring the right-hand case.
                path.arcTo(new RectF(strokeWidth / 2, strokeWidth / 2, radius * 2 - strokeWidth / 2, radius * 2 - strokeWidth / 2), -90, -180);
                path.lineTo(getMeasuredWidth() / 2, getMeasuredHeight() - strokeWidth);
                setGradientShader(0, getMeasuredHeight() / 2, getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        toColor, hideColor, paint);
            }
            // With hState 4 the path is empty, so nothing is stroked and no fill is painted.
            canvas.drawPath(path, paint); // 然后再描边
        } else if (shape == ShadowLayout.ShapeMode.ROUNDRECT) {
            // 描边是圆角矩形
            Path path = new Path();

            // ROUNDRECT strokes four quarter arcs clockwise from the top-right corner, each in a
            // box 2*radius wide, joined by straight edges and closed. No shader is set, so the
            // blended strokeColor shows as is.
            path.arcTo(new RectF(getMeasuredWidth() - radius * 2 - strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, radius * 2 + strokeWidth), -90, 90);
            path.lineTo(getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth - radius);
            path.arcTo(new RectF(getMeasuredWidth() - radius * 2 - strokeWidth, getMeasuredHeight() - radius * 2 - strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth), 0, 90);
            path.lineTo(radius, getMeasuredHeight() - strokeWidth);
            path.arcTo(new RectF(strokeWidth, getMeasuredHeight() - radius * 2 - strokeWidth, radius * 2, getMeasuredHeight() - strokeWidth), 90, 90);
            path.lineTo(strokeWidth, radius);
            path.arcTo(new RectF(strokeWidth, strokeWidth, radius * 2, radius * 2 + strokeWidth), 180, 90);
            path.close();

            canvas.drawPath(path, paint); // 然后再描边
        } else if (shape == ShadowLayout.ShapeMode.ARC) {

            Path path = new Path();

            // The fill and the arc share this inset rectangle, so the half-oval stroke lies on the
            // edge of the filled shape.
            RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - (strokeWidth / 2), getMeasuredHeight() - (strokeWidth / 2));
            // 填充颜色
            if (downState == 2) {    //上
                setGradientShader(getMeasuredWidth() / 2, 0, getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        fill_top_color, Color.parseColor("#0000172f"), paint_fill);
                canvas.drawRoundRect(rect, AnimUtils.dpToPx(getContext(), 85), AnimUtils.dpToPx(getContext(), 85), paint_fill);


                path.arcTo(rect, -180, 180);
                // The stroke gradient runs only radius pixels in from the edge; CLAMP keeps
                // hideColor over the rest of the half.
                setGradientShader(getMeasuredWidth() / 2, 0, getMeasuredWidth() / 2, radius,
                        toColor, hideColor, paint);
            } else if (downState == 1) { //右
                setGradientShader(getMeasuredWidth(), getMeasuredHeight() / 2, getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        fill_top_color, Color.parseColor("#0000172f"), paint_fill);
                canvas.drawRoundRect(rect, AnimUtils.dpToPx(getContext(), 85), AnimUtils.dpToPx(getContext(), 85), paint_fill);
                path.arcTo(rect, -90, 180);
                setGradientShader(getMeasuredWidth(), getMeasuredHeight() / 2, getMeasuredWidth() - radius, getMeasuredHeight() / 2,
                        toColor, hideColor, paint);
            } else if (downState == 3) { //下
                setGradientShader(getMeasuredWidth() / 2, getMeasuredHeight(), getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        fill_top_color, Color.parseColor("#0000172f"), paint_fill);
                canvas.drawRoundRect(rect, AnimUtils.dpToPx(getContext(), 85), AnimUtils.dpToPx(getContext(), 85), paint_fill);
                path.arcTo(rect, 0, 180);
                // Here the gradient starts strokeWidth below the view's bottom edge and ends
                // radius above it.
                setGradientShader(getMeasuredWidth() / 2, getMeasuredHeight() + strokeWidth, getMeasuredWidth() / 2, getMeasuredHeight() - radius,
                        toColor, hideColor, paint);
            } else if (downState == 0) { //左
                setGradientShader(0, getMeasuredHeight() / 2, getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                        fill_top_color, Color.parseColor("#0000172f"), paint_fill);
                canvas.drawRoundRect(rect, AnimUtils.dpToPx(getContext(), 85), AnimUtils.dpToPx(getContext(), 85), paint_fill);
                path.arcTo(rect, 90, 180);
                setGradientShader(0, getMeasuredHeight() / 2, radius, getMeasuredHeight() / 2,
                        toColor, hideColor, paint);

            }
            // With downState 4 no branch adds to the path, so nothing is drawn.
            canvas.drawPath(path, paint); // 然后再描边
        } else {
            // 如果是圆形
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, paint);
        }

    }

    /**
     * 为渐变色设置着色器
     */
    private void setGradientShader(float x0, float y0, float x1, float y1, int color1, int color2, Paint paint) {
        // (x0, y0) to (x1, y1) is the gradient line. With null positions the two colours sit at its
        // ends, and CLAMP keeps the end colours beyond them.
        LinearGradient lg = new LinearGradient(x0, y0, x1, y1, new int[]{color1, color2}, null, Shader.TileMode.CLAMP);
        // Setting the shader replaces any earlier one on the same paint, which is how each branch
        // swaps between fill and stroke gradients.
        paint.setShader(lg);

    }

    /**
     * 设置当前的进度
     */
    public void setProgress(float progress) {
        Log.e("CricleView", "setProgress  " + progress);
        // It only stores the value and requests a redraw; the change appears at the next onDraw.
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置当前的进度
     */
    public void setProgressUpdate(float progress) {
        Log.e("CricleView", "setProgressUpdate  " + progress);
        // Unlike setProgress, this also arms isUpdate so that the next press restarts the hide
        // animation.
        isUpdate = true;
        this.progress = progress;
        invalidate();
    }

    /**
     * 返回当前的进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 获取安卓的TypedArray
     */
    private TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] attr) {
        return context.obtainStyledAttributes(attrs, attr, 0, 0);
    }

    /**
     * 开始隐藏的动画
     */
    final void startHideAnimation() {
        // isShowing flips before any redraw so onDraw uses the hide-state colour order, and
        // progress restarts at the from colour.
        isShowing = false;

        Log.i("CricleView", "isShowing false");
        progress = 0;

        // Each call builds a new HideAnimation, so the reference checks in handleTouch track only
        // the latest one.
        currentAnimation = hideAnimation = new HideAnimation();
        hideAnimation.setDuration(300);
        this.startAnimation(hideAnimation);
    }

    /**
     * 开始显示的动画
     */
    final void startShowAnimation() {
        isShowing = true;

        Log.i("CricleView", "isShowing true");
        progress = 0;

        currentAnimation = showAnimation = new ShowAnimation();
        // Unlike the hide animation, the show animation uses the duration attribute.
        showAnimation.setDuration(duration);
        this.startAnimation(showAnimation);

    }

    /**
     * These press coordinates come from setDownX and setDownY. handleTouch reads them rather than
     * the event's position, so they must be set before each call.
     */
    private float downX;
    private float downY;

    /**
     * 处理触摸事件
     */
    public void handleTouch(MotionEvent event) {

        //判断在哪个区域
        if (downX > (getMeasuredWidth() / 4) * 1 && downX < (getMeasuredWidth() / 4 * 3) && downY > 0 && downY < getMeasuredHeight() / 2) {
            // The centre-column tests come first, and all tests are strict. For a 300 by 200 view,
            // the top region is x 75 to 225 with y under 100, so (100, 120) yields 3 rather than
            // 0, and a corner such as (20, 30) yields 4. Quarters are truncated before multiplying
            // by 3.
            downState = 2;    //向上
        } else if (downX > (getMeasuredWidth() / 4) * 1 && downX < (getMeasuredWidth() / 4 * 3) && downY > getMeasuredHeight() / 2 && downY < getMeasuredHeight()) {
            downState = 3;     //向下
        } else if (downX > 0 && downX < (getMeasuredWidth() / 2) && downY > getMeasuredHeight() / 4 * 1 && downY < getMeasuredHeight() / 4 * 3) {
            downState = 0;    //向左
        } else if (downX > (getMeasuredWidth() / 2) && downX < (getMeasuredWidth()) && downY > getMeasuredHeight() / 4 * 1 && downY < getMeasuredHeight() / 4 * 3) {
            downState = 1;    //向右
        } else {
            downState = 4;
        }

        if (downX < getMeasuredWidth() / 2) {    //控制向哪个方向滑动
            hState = 0;
        } else if (downX > getMeasuredWidth() / 2) {
            hState = 1;
        } else {
            hState = 4;
        }


        final int action = event.getAction();

        // With no animation yet, or after detaching, a press starts the hide animation.
        if (currentAnimation == null) {
            if (action == MotionEvent.ACTION_DOWN) {
                Log.i("CricleView", "ACTION_DOWN 1");
                startHideAnimation();
            }
        }

        // A press while the show animation is current starts a new hide.
        if (currentAnimation == showAnimation) {
            if (action == MotionEvent.ACTION_DOWN) {
                startHideAnimation();
            }
        }
        // On release, if the hide animation is still running, scheduleHide posts showRunnable 300
        // ms later; if it has finished, the show animation starts at once.
        if (hideAnimation != null && currentAnimation == hideAnimation) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (hideAnimation.isRunning()) {
                    hideAnimation.scheduleHide(true);
                } else {
                    startShowAnimation();
                }
            }
        }
        // This is checked after the blocks above. A press while isUpdate is set starts a hide
        // animation here too, then clears the flag, so only the first press after
        // setProgressUpdate is affected.
        if (isUpdate) {
            if (action == MotionEvent.ACTION_DOWN) {
                Log.i("CricleView", "ACTION_DOWN isUpdate");
                startHideAnimation();
                isUpdate = false;
            }
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // This only defers to View; presses reach handleTouch only when an outside caller passes
        // them on.
        return super.onTouchEvent(e);
    }

    /**
     * The new shape takes effect at the next draw, since this does not call invalidate.
     */
    public void setShape(ShadowLayout.ShapeMode shape) {
        this.shape = shape;
    }

    /**
     * 获取down事件中的区域   判断当前属于哪个方向滑动
     */
    public int getDownState() {
        return downState;
    }

    public int getHState() {
        return hState;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    /**************************************动画的类*************************************************/
    /**
     * 显示的动画
     */
    class ShowAnimation extends FrameAnimation {

        private boolean isPending = false;

        @Override
        public void onAnimationStart(Animation animation) {
            super.onAnimationStart(animation);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            super.onAnimationEnd(animation);
        }

        @Override
        protected void applyValue(float progress) {
            Log.i("CricleView", "UP-applyProgress  " + progress);
            // Each value the animation applies is stored and redrawn through setProgress.
            setProgress(progress);
        }
    }

    /***
     * 隐藏的动画
     */
    class HideAnimation extends FrameAnimation {
        private boolean isAutoHide = false;

        @Override
        public void onAnimationEnd(Animation animation) {
            super.onAnimationEnd(animation);
        }

        public void scheduleHide(boolean isAutoHide) {

            this.isAutoHide = isAutoHide;
            // Any pending post is removed before reposting, so repeated releases leave a single
            // showRunnable queued, 300 ms after the latest one.
            if (isAutoHide) {
                removeCallbacks(showRunnable);
                postDelayed(showRunnable, 300);
            }
        }

        @Override
        protected void applyValue(float progress) {
            Log.i("CricleView", "DOWN-applyProgress  " + progress);
            setProgress(progress);
        }
    }

    /**
     * It is built with this view when the field is initialised, and scheduleHide posts it to run
     * on the view's UI thread.
     */
    private Runnable showRunnable = new CricleViewStartTask(this);

    private Runnable hideRunnable = new CricleViewStopTask(this);


    /**
     * Cancels the running animations when the view is detached from the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing both fields and currentAnimation returns handleTouch to its first-press state,
        // so the next ACTION_DOWN starts a new hide animation.
        if (showAnimation != null) {
            showAnimation.cancel();
            showAnimation = null;
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
            hideAnimation = null;
        }
        currentAnimation = null;
    }
}
