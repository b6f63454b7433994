/*
 * Draws a rounded-rectangle drop shadow as the view's background and, while pressed, an expanding
 * and fading ring (a wave) around the content. Attributes set the shadow geometry, colour and
 * shape, and init turns them into padding so that children sit inside the shadow. A touch down
 * calls start. start launches a WaveThread that queues a WaveItem every 500 ms under itemsLock,
 * and an ObjectAnimator whose setter only invalidates. onDraw animates the head item for 500 ms
 * and then removes it. After release, stop lets the thread's count run out so it ends, unless
 * autoWave is set, and onDraw cancels the animator once the queue is empty. A CricleView child
 * receives the forwarded touches and tells RECT and ARC waves which side to draw on.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.soldedex.cast.R;
import com.soldedex.cast.util.AnimUtils;

import java.util.ArrayList;
import java.util.List;

public class ShadowLayout extends FrameLayout {
    private Paint paint;
    private List<WaveItem> waveItems;
    /**
     * Guards waveItems and the check-and-replace of waveThread and stopped in start and
     * hasFinished; onDraw holds it only to copy or remove items.
     */
    private Object itemsLock = new Object();

    private WaveThread waveThread;
    /**
     * Setting this true ends WaveThread at its next loop check; start clears it, and the thread
     * and onDetachedFromWindow set it.
     */
    protected boolean stopped;

    private ObjectAnimator waveAnimator;

    /**
     * init replaces these defaults with the dp1 and dp5 dimensions; each wave's stroke widens from
     * strokeStart to strokeEnd.
     */
    private int strokeStart = 4, strokeEnd = 15;
    private BtnPressListener btnPressListener;
    private float downX,downY;
    /**
     * Copied from cricleView on every RECT or ARC draw; the values 0 to 3 choose which side the
     * partial wave is drawn on.
     */
    private int downState,hState;
    public interface BtnPressListener{
        public void onPress(ShadowLayout layout, MotionEvent event);
    }
    /**
     * True from start until stop, that is while a press is held; while it is true the thread never
     * counts down, so it adds a wave every 500 ms.
     */
    private boolean waveRunning = false;
    /**
     * Also blocks the countdown, so waves keep coming after release until stopped is set, for
     * example on detach.
     */
    private boolean autoWave = false;
    /**
     * Each constant's value is the integer stored in the shape attribute, read at index 6.
     */
    public enum ShapeMode{
        /**圆形*/
        CRICLE(0),
        /**椭圆*/
        OVEL(1),
        /**矩形*/
        RECT(2),
        /**圆角矩形*/
        ROUNDRECT(3),
        /**扇形*/
        ARC(4);

        private int value;

        // 构造器默认也只能是private, 从而保证构造函数只能在内部使用
        ShapeMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown value such as 7 falls back to OVEL. A missing attribute gets CRICLE through
         * getDefaultValue instead.
         */
        public static ShapeMode getModeByValue(int value){
            ShapeMode result = OVEL;
            switch (value){
                case 0:
                    result = CRICLE;
                    break;
                case 1:
                    result = OVEL;
                    break;
                case 2:
                    result = RECT;
                    break;
                case 3:
                    result = ROUNDRECT;
                    break;
                case 4:
                    result = ARC;
                    break;
            }
            return result;
        }

        public static ShapeMode getDefaultValue(){
            return CRICLE;
        }
    }

    /**
     * One ring growing from startRadius to endRadius. Times of 0 mean it has not been shown yet;
     * onDraw sets them on first draw, so time spent waiting in the queue does not shorten the
     * animation.
     */
    private class WaveItem{
        private long startTime,endTime;
        private float startRadius,endRadius;
        public WaveItem(float startRadius,float endRadius,long startTime,long endTime){
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    private class WaveThread extends Thread{
        /**
         * The stop check and the clearing of waveThread share start's lock. A start racing with
         * shutdown either revives this thread or finds null and creates a new one. The field is
         * cleared only while it still refers to this thread.
         */
        private boolean hasFinished() {
            synchronized (itemsLock) {
                if (!stopped) return false;
                if (waveThread == this) waveThread = null;
                return true;
            }
        }

        @Override
        public void run() {
            // Trace of a quick tap: down sets waveCount to 1, this pass queues one item and sleeps
            // 500 ms, and up clears waveRunning, so the count drops to 0. The next pass sets
            // stopped and the loop exits, giving exactly one wave.
            while(!hasFinished()){
                synchronized (itemsLock){
                    if(waveCount > 0){
                        if(waveItems != null){
                            waveItems.add(new WaveItem(cornerRadius,cornerRadius  + shadowSpread , 0 , 0));
                            Log.i("test1", "run: mItems size " + waveItems.size());
                        }
                    }else{
                        stopped = true;
                        // Reset to 1 so the next start queues a wave on its first pass instead of
                        // stopping at once.
                        waveCount = 1;
                    }
                }

                // The sleep is skipped once stopped, so the thread leaves without a further 500 ms
                // delay.
                if(!stopped){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if(!stopped && !waveRunning && !autoWave)
                    waveCount--;

            }
        }
    }

    private ShapeMode shapeMode;
    private float cornerRadius;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private float shadowSpread;
    private int shadowColor;
    private int paddingHorizontal;
    private int paddingVertical;
    /**
     * While above zero the thread keeps queueing waves; touch down and thread shutdown both put it
     * back to 1.
     */
    private int waveCount = 1;

    private CricleView cricleView;

    public ShadowLayout(Context context) {
        super(context);
        init(context, null);
    }

    private boolean reserved = false;

    /**
     * Returning 0 stops the shadow bitmap, built at the last size, from acting as a minimum size
     * during measurement, so the view can also shrink.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero sizes, so the shadow is only built for a positive area.
        // It is rebuilt when there is no background yet, when the flag is on (its default), or
        // when a layout is pending.
        boolean shouldApplyBackground = (w > 0 && h > 0);
        if (shouldApplyBackground && (getBackground() == null || invalidateShadowOnSizeChanged || pendingLayout)) {
            pendingLayout = false;
            applyShadowBackground(w, h);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Builds the shadow from the laid-out bounds only when pendingLayout has been set.
        if (pendingLayout) {
            pendingLayout = false;
            applyShadowBackground(right - left, bottom - top);
        }
    }



    /**
     * When false, later size changes keep the first shadow bitmap; it is rebuilt only if the
     * background is null or a layout is pending.
     */
    private boolean invalidateShadowOnSizeChanged = true;
    private boolean pendingLayout = false;

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        this.invalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * readAttributes must run first, because the paint colour and the padding are computed from
     * the shadow fields it fills.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context,attrs);

        waveItems = new ArrayList<>();
        paint = new Paint();
        strokeStart = (int) getResources().getDimension(R.dimen.dp1);
        strokeEnd = (int) getResources().getDimension(R.dimen.dp5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(shadowColor);

        // Example: shadowRadius 8, shadowSpread 12 and shadowDx -3 give a horizontal padding of 12
        // + 3 = 15 on each side, which keeps children clear of the shadow margin.
        paddingHorizontal = (int) (Math.max(shadowRadius, shadowSpread) + Math.abs(shadowDx));
        paddingVertical = (int) (Math.max(shadowRadius, shadowSpread) + Math.abs(shadowDy));
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Looks the child up by id on each attach, replacing any view given through setCricleView,
        // and passes it the shape so both draw the same mode.
        cricleView = (CricleView)findViewById(R.id.cricleView);
        if(cricleView != null)
            cricleView.setShape(shapeMode);
    }

    /**
     * The bitmap covers the whole view with a transparent fill, so only the shadow layer shows
     * behind the children.
     */
    private void applyShadowBackground(int w, int h) {
        Bitmap bitmap = createShadowBitmap(w, h, cornerRadius, shadowRadius,
                shadowDx, shadowDy, shadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (Build.VERSION.SDK_INT <= 16) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The constant indices used below must match the attribute positions in the ShadowLayout
        // styleable array.
        TypedArray attr = obtainAttributes(context, attrs, R.styleable.ShadowLayout);

        // On this early return every shadow field stays 0 and shapeMode stays null; onDraw then
        // takes its final circle branch.
        if (attr == null) {
            return;
        }

        try {
            cornerRadius = attr.getDimension(0,
                    getResources().getDimension(R.dimen.dp1));

            shadowRadius = attr.getDimension(1,
                    getResources().getDimension(R.dimen.dp1));

            shadowSpread = attr.getDimension(5,
                    getResources().getDimension(R.dimen.dp1));

            shadowDx = attr.getDimension(3,
                    getResources().getDimension(R.dimen.dp0));

            shadowDy = attr.getDimension(4,
                    getResources().getDimension(R.dimen.dp0));

            shadowColor = attr.getColor(2,
                    getResources().getColor(R.color.default_shadow_color));

            shapeMode = ShapeMode.getModeByValue(attr.getInt(6,ShapeMode.getDefaultValue().getValue()));
        } finally {
            attr.recycle();
        }
    }

    private TypedArray obtainAttributes(Context context, AttributeSet attrs,
                                        int[] attr) {
        return context.obtainStyledAttributes(attrs, attr, 0, 0);
    }

    /**
     * 创建阴影的bitmap，采用paint绘制<br/>
     *
     * @param width        要创建的bitmap宽
     * @param height       要创建的bitmap高
     * @param cornerRadius 圆角
     * @param shadowRadius 阴影radius
     * @param dx           x方向偏移
     * @param dy           y方向偏移
     * @param shadowColor  阴影颜色
     * @param fillColor    填充颜色
     * @return 矩形bitmap
     */
    private Bitmap createShadowBitmap(int width, int height, float cornerRadius,
                                      float shadowRadius, float dx, float dy, int shadowColor, int fillColor) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Every edge is inset by the larger of shadowRadius and shadowSpread, the same margin init
        // uses as padding.
        float shadowLeft = Math.max(shadowRadius, shadowSpread);
        float shadowTop = Math.max(shadowRadius, shadowSpread);
        float shadowRight = width - Math.max(shadowRadius, shadowSpread);
        float shadowBottom = height - Math.max(shadowRadius, shadowSpread);

        RectF shadowRect = new RectF(shadowLeft, shadowTop, shadowRight,
                shadowBottom);

        // Both signs inset the rect by the absolute offset on both opposite edges, so it stays
        // centred. Example: height 100, margin 10 and dy -4 give top 14 and bottom 86.
        if (dy > 0) {
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        if (dx > 0) {
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // The layout editor preview skips the shadow layer, so there it shows only the transparent
        // fill.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius,
                shadowPaint);

        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long curTim = System.currentTimeMillis();
        // The items are copied under the lock so drawing can happen outside it while the thread
        // appends new ones.
        List<WaveItem> tmpItems = new ArrayList<>();
        List<Integer> tmpItemsRemove = new ArrayList<>();

        synchronized (itemsLock){
            for(int i = 0 ; i < waveItems.size() ; i++){
                tmpItems.add(waveItems.get(i));
            }
        }

        // Only the head item is drawn; queued waves wait their turn, so they play one after
        // another, about 500 ms each.
        if(tmpItems.size() > 0){
            WaveItem item = tmpItems.get(0);

            if(item.startTime == 0){
                item.startTime = System.currentTimeMillis();
                item.endTime = item.startTime + 500;
            }

            // Over the 500 ms the radius grows from cornerRadius to cornerRadius plus
            // shadowSpread, the alpha falls from 100 to 0 (of 255), and the stroke widens.
            float curRadius = AnimUtils.lerpFloatByTime(curTim , item.startTime , item.endTime , item.startRadius, item.endRadius);
            int mAlpha = interpolateTime(curTim , item.startTime , item.endTime , 100 , 0);
            paint.setAlpha(mAlpha);
            int mStrokeWidth = interpolateTime(curTim , item.startTime , item.endTime , strokeStart , strokeEnd);
            paint.setStrokeWidth(mStrokeWidth);
            // An outline with corners of radius curRadius, inset by mShadowGap plus the stroke
            // width. mShadowGap shrinks from the smaller padding to 0, so the ring travels out to
            // the view edge. Example: paddings 15 and 12 move the gap from 12 to 0.
            if(shapeMode == ShapeMode.OVEL){
                int shadowGap = Math.min(paddingHorizontal , paddingVertical);
                int mShadowGap = interpolateTime(curTim , item.startTime , item.endTime , shadowGap , 0);
                Path path = new Path();
                path.moveTo(mShadowGap + curRadius + mStrokeWidth, mShadowGap + mStrokeWidth);
                path.lineTo(getMeasuredWidth() - mShadowGap - curRadius - mStrokeWidth, mShadowGap + mStrokeWidth);
                path.arcTo(new RectF(getMeasuredWidth() - 2 * curRadius - mShadowGap - mStrokeWidth, mShadowGap + mStrokeWidth, getMeasuredWidth() - mStrokeWidth - mShadowGap, mShadowGap + mStrokeWidth + 2 * curRadius),
                        -90, 90);
                path.lineTo(getMeasuredWidth() - mStrokeWidth - mShadowGap, getMeasuredHeight() - mShadowGap - mStrokeWidth - curRadius);
                path.arcTo(new RectF(getMeasuredWidth() - 2 * curRadius - mShadowGap - mStrokeWidth, getMeasuredHeight() - mShadowGap - mStrokeWidth - 2 * curRadius, getMeasuredWidth() - mStrokeWidth - mShadowGap, getMeasuredHeight() - mStrokeWidth - mShadowGap),
                        0, 90);
                path.lineTo(mShadowGap + mStrokeWidth + curRadius, getMeasuredHeight() - mStrokeWidth - mShadowGap);
                path.arcTo(new RectF(mShadowGap + mStrokeWidth, getMeasuredHeight() - mShadowGap - mStrokeWidth - 2 * curRadius, mStrokeWidth + mShadowGap + 2 * curRadius, getMeasuredHeight() - mStrokeWidth - mShadowGap),
                        90, 90);
                path.lineTo(mShadowGap + mStrokeWidth, mShadowGap + mStrokeWidth + curRadius);
                path.arcTo(new RectF(mShadowGap + mStrokeWidth, mShadowGap + mStrokeWidth, mStrokeWidth + mShadowGap + 2 * curRadius, mShadowGap + mStrokeWidth + 2 * curRadius),
                        180, 90);
                path.close();
                canvas.drawPath(path, paint);
            } else if(shapeMode == ShapeMode.RECT){
                // hState 1 draws the right half and hState 0 the left half, as a half-round arc
                // closed by a line back to the centre column. Any other value draws an empty path.
                // Without a cricleView nothing is drawn.
                if(cricleView !=  null){
                    hState = cricleView.getHState();

                    int shadowGap = Math.min(paddingHorizontal , paddingVertical);
                    int mShadowGap = interpolateTime(curTim , item.startTime , item.endTime , shadowGap , 0);
                    Path path = new Path();

                    if(hState == 1) {
                        path.moveTo(getMeasuredWidth() / 2, mStrokeWidth / 2 + mShadowGap);
                        path.arcTo(new RectF(getMeasuredWidth() - 2 * curRadius - mShadowGap , mShadowGap, getMeasuredWidth() - mShadowGap,  mShadowGap + 2 * curRadius),
                                -90, 180);
                        path.lineTo(getMeasuredWidth() / 2, getMeasuredHeight() - mStrokeWidth / 2 - mShadowGap);
                        // The gradient runs from the outer edge at mid-height to the centre; the
                        // paint keeps this shader for later frames.
                        applyGradient(getMeasuredWidth() ,getMeasuredHeight() / 2, getMeasuredWidth() / 2 , getMeasuredHeight() /2
                        , Color.parseColor("#30c4ff"), Color.parseColor("#0000172f"), paint);
                    }else if(hState == 0){
                        path.moveTo(getMeasuredWidth() / 2, mStrokeWidth / 2 + mShadowGap);
                        path.arcTo(new RectF(mShadowGap , mShadowGap, mShadowGap + 2 * curRadius,  mShadowGap + 2 * curRadius),
                                -90, -180);
                        path.lineTo(getMeasuredWidth() / 2, getMeasuredHeight() - mStrokeWidth -  mShadowGap);
                        applyGradient(0 ,getMeasuredHeight() / 2, getMeasuredWidth() / 2 , getMeasuredHeight() /2
                                , Color.parseColor("#30c4ff"), Color.parseColor("#0000172f"), paint);
                    }
                    canvas.drawPath(path, paint);
                }
            }
            else if(shapeMode == ShapeMode.ROUNDRECT){
                // A full rounded outline whose inset, like OVEL's, shrinks to zero while the
                // corners grow with curRadius.
                int shadowGap = Math.min(paddingHorizontal , paddingVertical);
                int mShadowGap = interpolateTime(curTim , item.startTime , item.endTime , shadowGap , 0);
                Path path = new Path();
                path.arcTo(new RectF( getMeasuredWidth() - mShadowGap - 2 * curRadius ,mShadowGap, getMeasuredWidth() - mShadowGap, mShadowGap + 2 * curRadius),
                        -90, 90);
                path.lineTo(getMeasuredWidth()  - mShadowGap, getMeasuredHeight() - mStrokeWidth - mShadowGap - curRadius);
                path.arcTo(new RectF( getMeasuredWidth() - mShadowGap - 2 * curRadius,  getMeasuredHeight() - mShadowGap - 2 * curRadius,  getMeasuredWidth() - mShadowGap,  getMeasuredHeight() - mShadowGap),
                        0, 90);
                path.arcTo(new RectF(mShadowGap , getMeasuredHeight() - mShadowGap - 2 * curRadius,   mShadowGap + 2 * curRadius,  getMeasuredHeight() - mShadowGap),
                        90, 90);
                path.lineTo(mShadowGap, mStrokeWidth + mShadowGap + curRadius);
                path.arcTo(new RectF(mShadowGap, mShadowGap, mShadowGap + 2 * curRadius,  mShadowGap + 2 * curRadius),
                        180, 90);
                path.close();
                canvas.drawPath(path, paint);
            }
            else if(shapeMode == ShapeMode.ARC){
                // A 140-degree arc on one side, with angles measured clockwise from 3 o'clock:
                // downState 2 draws the top (-20 to -160), 1 the right (-70 to 70), 3 the bottom
                // (20 to 160) and 0 the left (110 to 250).
                if(cricleView !=  null){
                    downState = cricleView.getDownState();

                    int shadowGap = Math.min(paddingHorizontal , paddingVertical);
                    int mShadowGap = interpolateTime(curTim, item.startTime, item.endTime, shadowGap, 0);
                    Path path = new Path();
                    if (downState == 2) {
                        path.arcTo(new RectF(getMeasuredWidth() - mShadowGap - 2 * curRadius + mStrokeWidth / 2, mStrokeWidth / 2 + mShadowGap, getMeasuredWidth() - mShadowGap - mStrokeWidth / 2, mStrokeWidth / 2 + mShadowGap + 2 * curRadius),
                                -20, -140);
                        // Each side's gradient starts at that edge and runs inward by curRadius,
                        // so the arc fades towards the centre.
                        applyGradient(getMeasuredWidth() / 2, 0, getMeasuredWidth() / 2, curRadius, Color.parseColor("#30c4ff"), Color.parseColor("#0000172f"), paint);
                    } else if (downState == 1) {
                        path.arcTo(new RectF(getMeasuredWidth() - mShadowGap - 2 * curRadius - mStrokeWidth / 2, mStrokeWidth / 2 + mShadowGap, getMeasuredWidth() - mShadowGap - mStrokeWidth / 2, mShadowGap + 2 * curRadius - mStrokeWidth / 2),
                                -70, 140);
                        applyGradient(getMeasuredWidth(), getMeasuredHeight() / 2, getMeasuredWidth() - curRadius, getMeasuredHeight() / 2, Color.parseColor("#30c4ff"), Color.parseColor("#0000172f"), paint);
                    } else if (downState == 3) {
                        path.arcTo(new RectF(getMeasuredWidth() - mShadowGap - 2 * curRadius + mStrokeWidth / 2, getMeasuredHeight() - mShadowGap - 2 * curRadius - mStrokeWidth / 2, getMeasuredWidth() - mShadowGap - mStrokeWidth / 2, getMeasuredHeight() - mShadowGap - mStrokeWidth / 2),
                                20, 140);
                        applyGradient(getMeasuredWidth() / 2, mStrokeWidth + getMeasuredHeight(), getMeasuredWidth() / 2, getMeasuredHeight() - curRadius, Color.parseColor("#30c4ff"), Color.parseColor("#0000172f"), paint);
                    } else if (downState == 0) {
                        path.arcTo(new RectF(mStrokeWidth / 2 + mShadowGap, mStrokeWidth / 2 + mShadowGap, mShadowGap + 2 * curRadius + mStrokeWidth / 2, mShadowGap + 2 * curRadius - mStrokeWidth / 2),
                                110, 140);
                        applyGradient(0, getMeasuredHeight() / 2, curRadius, getMeasuredHeight() / 2, Color.parseColor("#30c4ff"), Color.parseColor("#0000172f"), paint);
                    }
                    canvas.drawPath(path, paint);
                }
            }
            else{
                // CRICLE, and a null shapeMode, draw a centred circle of the current radius.
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, curRadius , paint);
            }

            // The item is removed once its 500 ms have passed; the next item starts its own clock
            // on the following frame.
            if(item.endTime <= curTim){
                synchronized (itemsLock){
                    Log.i("test1", "onDraw: items size " + waveItems.size());
                    waveItems.remove(item);
                }
            }
        }
        // With the queue empty the animator is cancelled and frames stop; start creates a new one
        // on the next press.
        if(waveItems == null || waveItems.size() == 0){
            if(waveAnimator != null) {
                waveAnimator.cancel();
                waveAnimator = null;
            }
        }
        tmpItems.clear();
        tmpItemsRemove.clear();
        // The wave is drawn before the children, which dispatchDraw paints afterwards, so the
        // children appear on top of it.
        super.onDraw(canvas);
    }

    /**
     * Sets the shader on the shared paint, so it stays in effect for later frames until it is
     * replaced.
     */
    private void applyGradient(float x0,float y0 ,float x1,float y1,int color0 , int color1 , Paint paint){
        Shader mShader = new LinearGradient(x0, y0, x1, y1,
                new int[]{color0,color1},
                null , Shader.TileMode.CLAMP);
        paint.setShader(mShader);
    }

    /**
     * Only clears the held flag. The thread then counts down and exits, and the animator stops
     * once the queue drains.
     */
    public void stop() {
        waveRunning = false;
    }

    public void start() {
        synchronized (itemsLock){
            stopped = false;
            waveRunning = true;
            // A new thread is made only when none exists or the last one has terminated; a running
            // thread simply sees stopped cleared and continues.
            if(waveThread == null || waveThread.getState() == Thread.State.TERMINATED){
                waveThread = new WaveThread();
                waveThread.start();
            }
        }

        if(waveAnimator == null){
            // Animates the "progress" property from 0 to 100 over 1000 ms, repeating indefinitely;
            // its setter only invalidates, so the animator serves as the frame clock.
            waveAnimator = ObjectAnimator.ofInt(this, "progress", 0, 100);
            waveAnimator.setDuration(1000);
            waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveAnimator.addListener(new ShadowLayoutAnimatorListener(this));
            waveAnimator.start();
        }

    }

    public void setAutoWave(boolean autoWave) {
        this.autoWave = autoWave;
    }

    /**
     * The value is ignored; each call just requests a redraw.
     */
    protected void setProgress(int progress) {
        invalidate();
    }


    /**
     * The arguments are shifted so the span starts at 0. Example: start 1000, end 1500 and time
     * 1250 become 250 elapsed out of 500.
     */
    private int interpolateTime(long time , long start , long end , int one , int two){
        return AnimUtils.lerpIntByTime(time - start, 0, end - start, one, two);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops frames and sets stopped, so the thread exits after its current sleep; items still
        // queued stay in waveItems.
        if(waveAnimator != null){
            waveAnimator.cancel();
            waveAnimator = null;
        }
        stopped = true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Only RECT and ARC pass the touch point to cricleView, which reports the side
                // those shapes draw on.
                if(shapeMode == ShapeMode.RECT|| shapeMode == ShapeMode.ARC) {
                    downX = event.getX();
                    downY = event.getY();
                    if (cricleView != null) {
                        cricleView.setDownX(downX);
                        cricleView.setDownY(downY);
                    }
                }
                // Set before start, so the thread's next pass queues a wave instead of stopping.
                waveCount = 1;

                start();

                if(cricleView != null)
                    cricleView.handleTouch(event);
                if (btnPressListener != null) btnPressListener.onPress(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if(cricleView != null)
                    cricleView.handleTouch(event);
                if (btnPressListener != null) btnPressListener.onPress(this, event);
                // Release only ends the held state; waves already queued still play out.
                stop();
                break;
        }

        // With a press listener, DOWN is reported as consumed, so UP and CANCEL arrive here even
        // when the view is not clickable. Without one, the touch goes on to the parent.
        return super.onTouchEvent(event)
                || (event.getAction() == MotionEvent.ACTION_DOWN && btnPressListener != null);
    }

    public void setCricleView(CricleView cricleView) {
        this.cricleView = cricleView;
    }

    public CricleView getCricleView() {
        return cricleView;
    }

    /**
     * Every touch is taken from the children, so this view handles it and forwards it to
     * cricleView itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }


    public BtnPressListener getOnBtnPressListener() {
        return btnPressListener;
    }

    public void setOnBtnPressListener(BtnPressListener btnPressListener) {
        this.btnPressListener = btnPressListener;
    }

}
