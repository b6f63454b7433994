/*
 * Draws a horizontal seek bar (a grey rounded track, a blue rounded fill and a blue circular
 * thumb) and turns finger drags into a progress fraction. The constructor reads sizes from styled
 * attributes and prepares one shared Paint. onDraw and onTouchEvent both recompute the track
 * length from the current width, so the scale follows the layout width rather than the attribute.
 * Down and move events update progress, and only lifting the finger reports it to the listener.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;

public class ProgressView extends View {

	private Paint paint;
	private float viewHeight;

	private float trackLength;
	private int barThickness;


	private float thumbX;
	private int thumbRadius;

	private int backgroundColor;
	private int progressColor;

	private float touchOffset;
	private double progress = 0;

	private ProgressListener progressListener;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressView);

		/*
		 * Initialize paramaeters from the default values or by parsing the XML
		 * tags
		 */

		initFromAttributes(a);

	}

	/**
	 * Attributes are read by position: index 0 is height, 1 is length, 2 is thumb radius and 3 is
	 * bar thickness, and each falls back to its default when absent.
	 */
	private void initFromAttributes(TypedArray a) {

		/* Get the seekbar length with default being 270 */

		trackLength = a.getDimension(1, 270.0f);

		/* View Height with default being 16 */

		viewHeight = a.getDimension(0, 16.0f);

		/* Radius of thumb with default being 4 */

		thumbRadius = (int) a.getDimension(2, 4.0f);

		/* Thickness of the bar with default being 2 */

		barThickness = (int) a.getDimension(3, 2.0f);

		// Every attribute must be read before this call, because the array goes back to the pool
		// and may not be used afterwards.
		a.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		backgroundColor = Color.parseColor("#d8d8d8");
		progressColor = Color.parseColor("#27a2d6");
		/* Initializing thumb to the left */

		thumbX = thumbRadius;
		touchOffset = 0;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/* Recalculating trackLength */
		trackLength = this.getWidth() - thumbRadius * 2;

		paint.setColor(backgroundColor);
		// barThickness / 2 is integer division, so a thickness of 3 gives a bar 2 pixels tall
		// around the vertical centre.
		RectF rect = new RectF(thumbRadius, viewHeight / 2 - barThickness / 2,
				thumbRadius + trackLength, viewHeight / 2 + barThickness / 2);
		canvas.drawRoundRect(rect,barThickness/2,barThickness/2,paint);
		paint.setColor(progressColor);
		rect = new RectF(thumbRadius, viewHeight / 2 - barThickness / 2,
				(float) (progress * trackLength + thumbRadius), viewHeight / 2
						+ barThickness / 2);
		canvas.drawRoundRect(rect,barThickness/2,barThickness/2,paint);
		// The thumb reuses the progress colour still set on the paint and sits at the end of the
		// fill. For example, width 200 and radius 4 give a 192 track, so progress 0.5 puts the
		// thumb centre at 100.
		canvas.drawCircle((float)(progress * trackLength + thumbRadius), viewHeight / 2,
				thumbRadius, paint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Stops a scrolling parent from taking over the drag once this view has received the
		// touch.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		trackLength = this.getWidth() - thumbRadius * 2;
		if (e.getAction() == MotionEvent.ACTION_DOWN
				|| e.getAction() == MotionEvent.ACTION_MOVE) {
			// The touch x is clamped to the range radius to width minus radius, so progress stays
			// within 0..1. For example, x 100 on a 200-wide view with radius 4 gives offset 96 and
			// progress 0.5.
			if (e.getX() - thumbRadius < 0) {
				thumbX = thumbRadius;
				touchOffset = 0;
			} else if (e.getX() > this.getWidth() - thumbRadius) {
				thumbX = this.getWidth() - thumbRadius;
				touchOffset = this.getWidth() - thumbRadius * 2;
			} else {
				thumbX = e.getX();
				touchOffset = e.getX() - thumbRadius;
			}
			/* Updating the progress variable */
			progress = touchOffset / trackLength;
		}

		// The listener fires once, on lift, with the value from the last down or move, because the
		// up event itself does not change progress.
		if ((e.getAction() == MotionEvent.ACTION_UP) && progressListener != null) {
			progressListener.onProgressChanged(this.progress);
		}

		/*
		 * Invalidtes the Oject so that onDraw(Canvas) is promted as soon as
		 * possible
		 */
		invalidate();

		// Consuming every event is what keeps the following move and up events coming to this
		// view.
		return true;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		// The value is stored as given and redrawn without calling the listener.
		this.progress = progress;
		invalidate();
	}

	public void setProgressChanged(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public interface ProgressListener {
		void onProgressChanged(double progress);
	}

}
