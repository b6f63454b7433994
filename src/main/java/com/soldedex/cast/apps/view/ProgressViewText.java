/*
 * Draws a horizontal progress bar: a pill-shaped background track plus a filled part whose width
 * is currentCount / maxCount of the view width. setCurrentCount caps the value and requests a
 * redraw. onMeasure sets the width and height fields that onDraw reads, and onDraw picks a circle,
 * an oval or a rounded rectangle for the fill depending on how wide the fill is compared with the
 * height.
 */
package com.soldedex.cast.apps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.soldedex.cast.R;

public class ProgressViewText extends View {

	private int width;
	private int height;
	private Paint paint;
	private float currentCount;
	private float maxCount = 100;

	public void setMaxCount(float count) {
		this.maxCount = count;
	}

	public double getMaxCount() {
		return this.maxCount;
	}

	public void setCurrentCount(float count) {
		// Values above maxCount are capped at maxCount, and invalidate schedules onDraw so the bar
		// shows the new value.
		currentCount = (count > maxCount ? maxCount : count);
		invalidate();
	}

	public float getCurrentCount() {
		return currentCount;
	}

	public ProgressViewText(Context context) {
		super(context);
	}

	public ProgressViewText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressViewText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.progressbar_background));
		RectF rect2 = new RectF(0, 0, width, height);
		// A corner radius of half the height rounds both ends into semicircles.
		int sc = height / 2;
		canvas.drawRoundRect(rect2, sc, sc, paint);

		// Fraction filled; for example, 25 of 100 gives 0.25.
		float per = (currentCount / maxCount);
		// 定义矩形区域
		RectF rect = new RectF(0, 0, width * per, height);

		// An empty bar paints the fill transparent so nothing shows over the track.
		if (per != 0) {

			paint.setColor(getResources().getColor(R.color.progress));
		} else {
			paint.setColor(Color.TRANSPARENT);
		}
		// The shape depends on the fill width against integer thirds of the height. With height 60
		// and width 300, 5% fills 15, which is at most 20, so it is drawn as a circle of radius 15
		// centred on the left edge. 10% fills 30, which is under 40, so it is an oval. 50% fills
		// 150, so it is a rounded rectangle.
		if (width * per <= height / 3) {
			// 画圆形
			canvas.drawCircle(0, height / 2, width * per, paint);

		} else if (width * per > height / 3 && width * per < height * 2 / 3) {
			// 画椭圆
			canvas.drawOval(rect, paint);
		} else
			canvas.drawRoundRect(rect, sc, sc, paint);
	}

	/**
	 * 将dp转换为与之相等的px
	 */
	private int dpToPx(int dp) {
		// Rounds half away from zero: 20 dp at density 1.5 gives 30 + 0.5, truncated to 30.
		float density = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f * (dp >= 0 ? 1 : -1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width follows the parent's size for EXACTLY and AT_MOST, and is 0 when the mode is
		// UNSPECIFIED.
		if (widthMode == MeasureSpec.EXACTLY
				|| widthMode == MeasureSpec.AT_MOST) {
			width = widthSize;
		} else {
			width = 0;
		}
		// Height is fixed at 20 dp unless the parent requires an exact size.
		if (heightMode == MeasureSpec.AT_MOST
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			height = dpToPx(20);
		} else {
			height = heightSize;
		}

		setMeasuredDimension(width, height);
	}

}
