/*
 * Records touch points on the UI thread and draws them from a separate thread as a tapering,
 * fading trail on a translucent surface. A GestureDetector turns taps and flings into remote keys
 * sent through a DeviceCallback. onTouchEvent clamps each point inside the view, puts it at the
 * head of a shared list with an expiry 200 ms ahead, and trims the list to the mode's length.
 * drawTrail snapshots that list under the same lock, draws it and removes expired points.
 * ACTION_DOWN starts the draw thread if it is stopped, and a main-thread message posted 4 seconds
 * after the finger lifts stops it unless another press cancels it.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soldedex.cast.R;
import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.ui.fragment.callback.DeviceCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * Description:  this is the view that draws a fading trail under the finger and turns taps and swipes into remote keys
 * <p>
 */
public class GestureSufaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder holder;
    private Canvas canvas;
    private Paint paint;
    private Path path;
    private final int trailSize = 1;
    private Thread drawThread;
    /**
     * Newest point first: onTouchEvent inserts at index 0 and trimming removes from the end. Both
     * threads touch the list, so access is guarded by synchronized(this).
     */
    private List<TimedPoint> points;
    /**
     * volatile so the draw thread's loop sees a stop() made on the main thread and exits.
     */
    private volatile boolean running;
    private GestureMode mode;
    private DeviceCallback listener;
    private GestureDetector gestureDetector;
    // cos(45°), the threshold used to classify the swipe direction
    private static final double SQRT2_HALF = Math.sqrt(2) / 2;
    private PointF downPoint;
    private PointF upPoint;
    private PointF lastPoint;
    private boolean touching = false;

    /**
     * Set when the list becomes empty; drawTrail fades a spot at lastPoint for 200 ms after it.
     */
    private long lastTouchTime;//the last touch timestamp

    private int bgColor;
    private int color;
    private float pointRadius;
    private float shadowRadius;

    /**
     * Message 1 is posted 4000 ms after ACTION_UP or ACTION_CANCEL and removed on ACTION_DOWN, so
     * the draw thread stops only after four seconds without a new press.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//will stop the thread when touch time is over
                stop();
            }
        }
    };

    public GestureSufaceView(Context context) {
        this(context, null);
    }

    public GestureSufaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureSufaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        points = new LinkedList<>();
        path = new Path();

        // Attributes must be read before initView, which builds the paint from color and
        // shadowRadius.
        readAttributes(context, attrs);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(20);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(shadowRadius, 0, 0, color);

        gestureDetector = new GestureDetector(getContext(), new KeyGestureListener());
        holder = this.getHolder();
        holder.addCallback(this);
        // A translucent surface format lets an alpha in bgColor show what lies behind the view.
        holder.setFormat(PixelFormat.TRANSLUCENT);

        //set focus
        setFocusable(true);
        setFocusableInTouchMode(true);

        lastTouchTime = System.currentTimeMillis();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = obtainTypedArray(context, attrs, R.styleable.GestureSufaceView);
        if (typedArray != null) {
            try {
                // Attribute 0 selects the mode and defaults to Nomal. Dimensions at 3 and 4 and
                // colors at 1 and 2 default to 0, so an unset color draws fully transparent.
                mode = GestureMode.getModeByValue(
                        typedArray.getInt(0, GestureMode.Nomal.getValue()));
                pointRadius = typedArray.getDimension(3, 0);
                shadowRadius = typedArray.getDimension(4, 0);
                color = typedArray.getColor(1, 0);
                bgColor = typedArray.getColor(2, 0);
            } finally {
                typedArray.recycle();
            }
        }
    }

    private TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        drawBackground();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stop();
    }

    /**
     * Only clears the flag; the thread finishes its current drawTrail call and then leaves run().
     */
    public void stop() {
        running = false;
        drawThread = null;
    }

    /**
     * Each call creates a new thread; onTouchEvent calls this only when running is false.
     */
    public void start() {
        running = true;
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void run() {
        // Draws frame after frame with no pause until running turns false.
        while (running) {
            drawTrail();
        }
    }


    /**
     * Runs when the surface is created, so bgColor shows before any touch. A null canvas means the
     * surface cannot be drawn yet, and nothing happens.
     */
    public void drawBackground() {
        try {
            canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(bgColor);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void drawTrail() {
        try {
            canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }

            // The lock is held only while copying, so touch handling is not blocked for the whole
            // frame.
            List<TimedPoint> copiedPoints = new ArrayList<>();
            synchronized (this) {
                //copy, in order to read points not in fear of other thread write it.
                for (int i = 0; i < this.points.size(); i++) {
                    copiedPoints.add(this.points.get(i));
                }
            }

            canvas.drawColor(bgColor);

            // Each pair of neighbours (newer p1, older p2) becomes a quadrilateral. Its corners
            // are the outline points left by the previous pair plus two new points offset
            // perpendicular to the segment at p2.
            if (copiedPoints.size() != 0) {
                List<PointF> left = new ArrayList<>();//outline points on one side of the trail
                List<PointF> right = new ArrayList<>();//outline points on the other side of the trail

                path.reset();
                PointF p1, p2;

                for (int i = 0; i < copiedPoints.size(); i++) {
                    p2 = copiedPoints.get(i).getPoint();

                    if (i != 0) {
                        p1 = copiedPoints.get(i - 1).getPoint();

                        // negDx receives the normalized y difference p1 - p2 and negDy the x
                        // difference. The offset helpers turn them into the perpendicular (-dy,
                        // dx) on the left and (dy, -dx) on the right.
                        double negDx = normalizedDy(p1, p2);
                        double negDy = normalizedDx(p1, p2);

                        // The first segment seeds both outlines with full-radius points at the
                        // newest point, matching the circle drawn there.
                        if (i == 1) {

                            PointF point1 = offsetPointLeft(p1, pointRadius, negDx, negDy);
                            PointF point2 = offsetPointRight(p1, pointRadius, negDx, negDy);

                            left.add(point1);
                            right.add(point2);
                        }

                        // The trail gets thinner toward its tail
                        float widthFactor = computeWidthFactor(copiedPoints, i);
                        // Width falls linearly with age: with 12 points, i = 1 gives 11/12 of
                        // pointRadius. The last point is forced to 0, so the trail ends in a
                        // point.
                        float radius = widthFactor * pointRadius;

                        if (i == copiedPoints.size() - 1) {
                            radius = 0;
                        }

                        PointF point3 = offsetPointLeft(p2, radius, negDx, negDy);
                        PointF point4 = offsetPointRight(p2, radius, negDx, negDy);

                        //keep the segment's outline from crossing over itself
                        PointF midPoint = new PointF((p2.x + p1.x) / 2, (p2.y + p1.y) / 2);
                        // isReversed compares the new edge point3 - point4 with the previous edge
                        // left - right. When they point the same way (cosine >= 0), the two are
                        // swapped, so point4 lies on the side next to point5 and the path point6,
                        // point5, point4, point3 does not cross itself. At the tail both points
                        // coincide, the cosine is NaN, posValue returns 1 and the swap changes
                        // nothing.
                        if (!isReversed(point3, point4,
                                right.get(right.size() - 1),
                                left.get(left.size() - 1),
                                midPoint)) {
                            PointF point = point4;
                            point4 = point3;
                            point3 = point;
                        }

                        PointF point5 = left.get(left.size() - 1);
                        PointF point6 = right.get(right.size() - 1);

                        Path shadowPath = new Path();

                        shadowPath.moveTo(point6.x, point6.y);
                        shadowPath.lineTo(point5.x, point5.y);
                        shadowPath.lineTo(point4.x, point4.y);
                        shadowPath.lineTo(point3.x, point3.y);

                        // Alpha follows the same factor as width, fading from the previous point's
                        // share to this one's; with 12 points, the first segment goes from 255 to
                        // 233.
                        int startColor = Color.argb((int) (255 * computeWidthFactor(copiedPoints, i - 1)),
                                Color.red(color), Color.green(color), Color.blue(color));
                        int endColor = Color.argb((int) (255 * widthFactor),
                                Color.red(color), Color.green(color), Color.blue(color));
                        paint.setShader(new LinearGradient(p1.x, p1.y, p2.x, p2.y, startColor, endColor, Shader.TileMode.CLAMP));
                        canvas.drawPath(shadowPath, paint);
                        // Cleared so the head circle is drawn in the plain color rather than this
                        // gradient.
                        paint.setShader(null);

                        left.add(point4);
                        right.add(point3);
                    }

                }
                //draw center
                canvas.drawCircle(copiedPoints.get(0).getPoint().x, copiedPoints.get(0).getPoint().y, pointRadius, paint);

            } else {
                //show faint spot when trail timeout
                long currentTime = System.currentTimeMillis();
                // With no points left, a spot at lastPoint shrinks to nothing over 200 ms; 100 ms
                // after lastTouchTime, its radius is half of pointRadius.
                if (currentTime < lastTouchTime + 200 && lastPoint != null) {
                    float radius = pointRadius * (1 - ((float) (currentTime - lastTouchTime) / (float) 200));
                    canvas.drawCircle(lastPoint.x, lastPoint.y, radius, paint);
                }
            }


            //remove timeout points
            long currentTime = System.currentTimeMillis();
            // Each point's time is a deadline 200 ms after it was recorded. Only points from the
            // snapshot are checked, so ones added during this frame survive to the next. When the
            // list empties, lastTouchTime starts the fading spot.
            synchronized (this) {
                for (TimedPoint point : copiedPoints) {
                    if (point.getTime() < currentTime) {
                        points.remove(point);
                        if (points.size() == 0) {
                            lastTouchTime = currentTime;
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    private float computeWidthFactor(List<TimedPoint> copiedPoints, int i) {
        // The share of the list from index i to the end: (size - i) / size. This is 1 at the head
        // and, for example, 3/12 at index 9 of 12.
        return (float) (copiedPoints.size() - i) / (float) copiedPoints.size();
    }

    /**
     * Returns true only when the cosine of the angle between point1 - point2 and point4 - point3
     * is negative.
     */
    private boolean isReversed(PointF point1, PointF point2, PointF point3, PointF point4, PointF midPoint) {
        // true when the two vectors point in opposite directions
        PointF p1 = new PointF(point1.x - point2.x, point1.y - point2.y);
        PointF p2 = new PointF(point4.x - point3.x, point4.y - point3.y);

        double cosValue = (p1.x * p2.x + p1.y * p2.y) / (p1.length() * p2.length());
        if ((posValue(cosValue) == 1)) {
            return false;
        }

        return true;
    }

    /**
     * Zero and NaN are both counted as positive.
     */
    private int posValue(double r) {
        return r < 0 ? -1 : 1;
    }

    private PointF offsetPointLeft(PointF point, float radius, double negDx, double negDy) {
        float x = (float) (point.x - radius * negDx);
        float y = (float) (point.y + radius * negDy);
        return new PointF(x, y);
    }

    private PointF offsetPointRight(PointF point, float radius, double negDx, double negDy) {
        float x = (float) (point.x + radius * negDx);
        float y = (float) (point.y - radius * negDy);
        return new PointF(x, y);
    }

    //dx and dy is normalized
    private double normalizedDx(PointF point1, PointF point2) {
        float distance = (float) distance(point1, point2);
        return (point1.x - point2.x) / distance;
    }

    //dx and dy is normalized
    private double normalizedDy(PointF point1, PointF point2) {
        float distance = (float) distance(point1, point2);
        return (point1.y - point2.y) / distance;
    }

    private double distance(PointF point1, PointF point2) {
        return Math.sqrt(Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //save touch points
        float maxWidth = getWidth() - pointRadius - shadowRadius;
        float maxHeight = getHeight() - pointRadius - shadowRadius;
        float minWidth = getPaddingLeft() + pointRadius + shadowRadius;
        float minHeight = getPaddingTop() + pointRadius + shadowRadius;

        // Clamps the touch so the drawn circle and its shadow stay inside. With width 500,
        // pointRadius 20, shadowRadius 10 and no left padding, x is kept in [30, 470].
        float x = event.getX();
        float y = event.getY();
        if (maxWidth > x) {
            x = x > minWidth ? x : minWidth;
        } else {
            x = maxWidth;
        }

        if (maxHeight > y) {
            y = y > minHeight ? y : minHeight;
        } else {
            y = maxHeight;
        }
        PointF pointF = new PointF(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending stop, so a new press keeps the current thread running.
                handler.removeMessages(1);
                if (!this.running) {// The thread is in a stopped state, enter this judgment will start the thread.
                    this.start();
                }
                downPoint = pointF;
                this.touching = true;
                synchronized (this) {
                    // A new press starts a fresh trail.
                    points.clear();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                upPoint = pointF;
                this.touching = false;
                //sends a delayed message about the end of the thread。
                handler.sendEmptyMessageDelayed(1, 4000);
                break;
        }
        synchronized (this) {
            // write it in point, entrust to another thread to read it
            long timeoutStamp = System.currentTimeMillis() + 200;

            // An empty list takes the point directly. Otherwise the point goes to the head only
            // when it differs from the current head, keeping neighbours apart, because the
            // normalized differences divide by their distance.
            if (points.size() == 0) {
                points.add(new TimedPoint(pointF, timeoutStamp));
                lastPoint = pointF;
            } else {
                TimedPoint p = points.get(0);
                if (p != null) {
                    PointF lastPoint = p.getPoint();
                    if (lastPoint.x != pointF.x || lastPoint.y != pointF.y) {
                        points.add(0, new TimedPoint(pointF, timeoutStamp));
                    }

                    // Updated even for a repeat, so the fading spot sits where the finger last
                    // was.
                    this.lastPoint = pointF;
                }
            }

            Log.i("pointf", "pointF.x" + pointF.x + " pointF.y " + pointF.y);

            // At most one point is dropped per event, from the oldest end; the cap is 5, 12 or 20
            // depending on the mode.
            if (points.size() > mode.getLength()) {
                removeLastPoint();
            }
        }

        // upPoint must already be set when the detector sees this ACTION_UP, because onFling reads
        // it during this call.
        gestureDetector.onTouchEvent(event);

        return true;
    }

    /*
     * Maps the swipe from start to end onto a direction key,
     * using the normalized vector and the cos(45°) threshold.
     */
    private RemoteKey getDirectionKey(PointF start, PointF end) {
        // DOWN is the fallback when no range matches, including when start and end coincide and
        // the normalized values are NaN.
        RemoteKey key = RemoteKey.APP_KEY_DOWN;
        double negDx = normalizedDy(start, end);
        double negDy = normalizedDx(start, end);

        // Both values lie in [-1, 1], and SQRT2_HALF marks 45 degrees. A mostly horizontal swipe
        // gives LEFT when start.x is right of end.x and RIGHT in the other direction. A mostly
        // vertical swipe gives UP when start.y is below end.y on screen, and DOWN otherwise. For
        // example, from (100, 100) to (40, 100) the y part is 0 and the x part is 1, so LEFT.
        if (-SQRT2_HALF < negDx && negDx < SQRT2_HALF) {
            if (negDy <= 1 && negDy > SQRT2_HALF) {
                key = RemoteKey.APP_KEY_LEFT;
            } else if (negDy < -SQRT2_HALF && negDy >= -1) {
                key = RemoteKey.APP_KEY_RIGHT;
            }
        } else if (negDx <= 1 && negDx > SQRT2_HALF) {
            key = RemoteKey.APP_KEY_UP;
        }
        return key;
    }

    /**
     * Drops the oldest point; the caller holds the lock on this.
     */
    private void removeLastPoint() {
        points.remove(points.size() - 1);
        if (points.size() == 0) {
            lastTouchTime = System.currentTimeMillis();
        }
    }

    /**
     * The callback receives the keys; with none set, taps and flings send nothing.
     */
    public void setOnSendKeyListener(DeviceCallback listener) {
        this.listener = listener;
    }

    private enum GestureMode {
        /**
         * value matches attribute 0; length caps how many points the trail keeps.
         */
        Long(0, 5), Nomal(1, 12), Short(2, 20);

        private int value;
        private int length;

        GestureMode(int value, int length) {
            this.value = value;
            this.length = length;
        }

        public int getValue() {
            return value;
        }

        public int getLength() {
            return length;
        }

        /**
         * Any value other than 0 or 1 falls back to Short.
         */
        public static GestureMode getModeByValue(int value) {
            switch (value) {
                case 0:
                    return Long;
                case 1:
                    return Nomal;
                default:
                    return Short;
            }
        }
    }

    /**
     * A recorded position plus the time after which drawTrail removes it.
     */
    private class TimedPoint {
        private PointF point;
        private long time;

        public TimedPoint(PointF point, long time) {
            this.point = point;
            this.time = time;
        }

        public PointF getPoint() {
            return point;
        }

        public long getTime() {
            return time;
        }
    }

    //judge the direction, and then return key
    private class KeyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A confirmed single tap sends OK.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.onDeviceSelected(RemoteKey.APP_KEY_OK);
            }
            return true;
        }

        /**
         * The direction comes from the downPoint and upPoint saved by onTouchEvent, not from the
         * detector's events e1 and e2.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (listener != null) {
                RemoteKey key = getDirectionKey(downPoint, upPoint);
                listener.onDeviceSelected(key);
            }
            return true;
        }
    }

}
